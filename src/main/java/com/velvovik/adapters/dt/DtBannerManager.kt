/*
 * Routes DT Exchange banner loads and SDK banner callbacks between the static Banner API and the
 * agents, keeping one agent per placement in a concurrent map. loadBanner registers the agent and
 * shows a manually refreshed banner into a new FrameLayout. onShow later reports the load with
 * impression data, and onError destroys the banner and maps the failure. unregister destroys the
 * banner when the owning agent is disposed. Callbacks for placements with no registered agent are
 * logged or ignored.
 */
package com.velvovik.adapters.dt

import android.util.Log
import android.widget.FrameLayout
import com.fyber.fairbid.ads.Banner
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.RequestFailure
import com.fyber.fairbid.ads.banner.BannerError
import com.fyber.fairbid.ads.banner.BannerListener
import com.fyber.fairbid.ads.banner.BannerOptions
import com.fyber.fairbid.ads.banner.BannerSize
import java.util.concurrent.ConcurrentHashMap

internal object DtBannerManager : BannerListener {

    private val agents = ConcurrentHashMap<String, DtBannerAgent>()

    fun unregister(agent: DtBannerAgent) {
        // Removes the entry only if the placement still maps to this agent, so a disposed older
        // agent cannot destroy a banner that a newer agent has taken over.
        if (agents.remove(agent.placementId, agent)) {
            Banner.destroy(agent.placementId)
        }
    }

    fun loadBanner(agent: DtBannerAgent, placement: String) {
        // A placement whose banner is still attached to a parent cannot be reused
        val lastAgent = agents[placement]
        // Example: agent A is shown at placement p, is not completed, and its container is
        // attached, so agent B loading p fails here. Once A completes or its container is
        // detached, B replaces A, and the old banner is destroyed below.
        if (lastAgent != null && lastAgent != agent && !lastAgent.isCompleted()) {
            if (lastAgent.getContainer()?.parent != null) {
                agent.onAdFailedToLoad("Placement already used", 0, 5)
                return
            }
        }

        val activity = agent.findActivity() ?: return agent.onAdFailedToLoad("Activity not found", 0)
        agents[placement] = agent
        // The same agent reloading also destroys its earlier banner before showing again.
        if (lastAgent != null) {
            Banner.destroy(placement)
        }
        Banner.setBannerListener(this)
        with(FrameLayout(activity.applicationContext)) {
            layoutParams = agent.createLayoutParams()
            agent.setContainer(this)

            Banner.show(
                placement,
                BannerOptions()
                    .placeInContainer(this)
                    .setRefreshMode(BannerOptions.RefreshMode.MANUAL)
                    .withSize(if (agent.sizeId == 2) {
                        BannerSize.MREC
                    } else BannerSize.SMART),
                activity
            )
        }
    }

    override fun onClick(placementId: String) {
        agents[placementId]?.onAdClicked()
    }

    override fun onError(placementId: String, error: BannerError) {
        // Removing the agent means later callbacks for this placement find no agent and are
        // dropped.
        Banner.destroy(placementId)

        val agent = agents.remove(placementId)
        if (agent == null) {
            Log.e("CAS.AI", "DigitalTurbine banner error with invalid placement: $placementId")
            return
        }
        val message: String
        val code: Int
        when (error.failure) {
            null, RequestFailure.NO_FILL -> {
                agent.onAdFailedToLoad(3)
                return
            }
            RequestFailure.CAPPED -> {
                agent.onAdFailedToLoad(error.errorMessage, 1004, 360)
                return
            }

            RequestFailure.NETWORK_ERROR,
            RequestFailure.TIMEOUT -> {
                message = error.errorMessage
                code = 2
            }
            RequestFailure.BAD_CREDENTIALS,
            RequestFailure.CONFIGURATION_ERROR -> {
                message = error.errorMessage
                code = 6
            }
            RequestFailure.UNKNOWN -> {
                // UNKNOWN logs a warning and is reported as a load failure.
                agent.warning(error.errorMessage ?: "UNKNOWN")
                message = error.errorMessage
                code = 0
            }
            else -> {
                message = error.errorMessage
                code = 0
            }
        }
        agent.onAdFailedToLoad(message, code)
    }

    /**
     * Loading alone is not reported as success. The agent is marked loaded only in onShow, once
     * impression data exists for the bidding unit to price.
     */
    override fun onLoad(placementId: String) {
        val agent = agents[placementId]
        if (agent == null) {
            Log.e("CAS.AI", "DigitalTurbine banner load with invalid placement: $placementId")
        } else {
            agent.log("On Ad loaded. Wait of impression data", true)
        }
    }

    override fun onRequestStart(placementId: String) {
    }

    override fun onShow(placementId: String, impressionData: ImpressionData) {
        val agent = agents[placementId]
        if (agent == null) {
            Log.e("CAS.AI", "DigitalTurbine banner show with invalid placement: $placementId")
            return
        }
        agent.setImpressionData(impressionData)
        agent.creativeIdentifier = impressionData.creativeId
        agent.onAdLoaded()
    }
}
