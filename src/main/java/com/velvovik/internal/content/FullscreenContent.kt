/*
 * Shows one fullscreen ad per content object and routes the result back to the AdCallback. The
 * companion holds at most one showing content in current; tryShow sets it and release clears it.
 * show tries sources in a fixed order: the best loaded ad, the preview integration agent, a
 * redirect of rewarded to interstitial, the last-page ad, and finally an error code. After a close
 * or failure the content is released and the agent detached, which restarts loading unless
 * loadMode is 5. A failed show is retried with a new content. ActivityRestartHelper abandons a
 * show that is still current when the launcher activity is restarted.
 */
package com.velvovik.internal.content

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.util.Log
import com.velvovik.internal.ManagerUtils
import com.velvovik.internal.integration.IntegrationAgent
import com.velvovik.internal.lastpagead.LastPageAd
import com.velvovik.internal.mediation.MediationNetworkInfo
import com.velvovik.internal.mediation.MediationRequest2
import com.velvovik.internal.services.Services
import com.velvovik.mediation.MediationAgent
import com.velvovik.sdk.base.AdsExecutor
import com.velvovik.sdk.base.CancellableTask
import com.velvovik.sdk.base.ListenerList
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.api.AdsEntry
import java.util.concurrent.atomic.AtomicLong

internal class FullscreenContent(
    controller: MediationRequest2,
    listener: AdCallback?
) : BaseContent(controller, listener) {

    /**
     * This delay is passed to AdsExecutor.post before showAd, and is copied into the retry and
     * redirect contents.
     */
    private var showDelay = 0
    private var showingAgent: MediationAgent? = null
    private var showStartTime = 0L
    /**
     * Tasks that release runs once and then discards.
     */
    private val pendingTasks = ListenerList<Runnable>()

    /**
     * Callbacks from a content that is no longer current are ignored. The interstitial close time
     * feeds canShow. Completion (code 1) is scheduled for marked-for-close content or any
     * interstitial, and is always followed by close (code 2).
     */
    override fun onAdClosed(agent: MediationAgent) {
        if (this !== current) return
        Services.getActiveService()?.stop()
        if (controller.adType == AdType.Interstitial) {
            lastShownTime.set(System.currentTimeMillis())
        }
        release()
        trackImpression(agent)
        if (isMarkedForClose() || controller.adType == AdType.Interstitial) {
            agent.log("Completed")
            AdCallbackTask(getListener()).schedule(1, Unit)
        }
        agent.log("Closed")
        reportEvent(agent, "Closed")
        AdCallbackTask(getListener()).schedule(2, Unit)
        detachAgent(agent)
    }

    /**
     * interstitialInterval is in seconds, and values below 1 turn the check off. With an interval
     * of 30 and a last close at T, a call at T+20000 ms fails because T+30000 >= T+20000, and it
     * closes with 2001.
     */
    fun canShow(): Boolean {
        val interval = AdsEntry.controller.interstitialInterval
        if (interval < 1) return true
        if (lastShownTime.get() + interval * 1000L >= System.currentTimeMillis()) {
            closeWithResult(2001, null)
            return false
        }
        return true
    }

    fun setShowDelay(delay: Int) {
        showDelay = delay
    }

    fun show(activity: Activity?) {
        // With no activity given, the controller's context is tried first and then the context
        // service; if both are missing the show fails with "NoContext".
        var activity = activity
        if (activity != null) {
            controller.setContext(activity)
        } else {
            activity = controller.context as? Activity
                ?: Services.getContextService().getActivityOrNull()
            if (activity == null) {
                Log.e("AdKit.SDK", "${controller.typeName} Activity to present ads are lost.")
                closeWithResult(0, "NoContext")
                return
            }
        }
        val manager = controller.manager
        if (manager == null || !manager.isInitialized || !manager.isTypeEnabled(controller.adType)) {
            closeWithResult(1002, null)
            return
        }
        // An ad that has been current for more than 10000 ms counts as stuck: it started at 1000
        // and now it is 12000, so 11000 < 12000, and it is released, closed with 0 and detached
        // before this show goes on. A newer one rejects this show with 2002.
        showStartTime = System.currentTimeMillis()
        val startedAd = current
        if (startedAd != null) {
            if (startedAd.showStartTime + 10000L < showStartTime) {
                Log.e("AdKit.SDK", "Visible ads skipped after timeout: ${showStartTime - startedAd.showStartTime}")
                val stuckAgent = startedAd.showingAgent
                startedAd.release()
                startedAd.closeWithResult(0, null)
                startedAd.detachAgent(stuckAgent)
            } else {
                closeWithResult(
                    2002,
                    "Displayed:${startedAd.showingAgent?.network}"
                )
                return
            }
        }

        if (Services.isAppPaused()) {
            closeWithResult(2003, "AppPaused")
            return
        }

        val bestAd = controller.pollBestAd(false)
        if (bestAd != null) {
            tryShow(bestAd, activity)
            return
        }

        if (Services.isPreviewMode()) {
            tryShow(IntegrationAgent(activity, controller, manager), activity)
            return
        }

        // The redirect shows a new content on the interstitial controller with the same listener
        // and delay; this content is never made current.
        if (controller.adType == AdType.Rewarded &&
            AdsEntry.controller.isAllowInterForRewarded() &&
            manager.isTypeEnabled(AdType.Interstitial)
        ) {
            val typeName = controller.typeName
            if (Services.isDebugMode()) {
                Log.println(Log.DEBUG, "AdKit.SDK", "$typeName: Ad not ready. But impression redirected to Interstitial Ad")
            }
            FullscreenContent(
                manager.interstitial,
                getListener()
            ).apply {
                showDelay = this@FullscreenContent.showDelay
            }.show(activity)
            return
        }

        val waterfall = controller.waterfall
        val biddingAuction = controller.biddingManager
        val lastPageAd = manager.lastPageAd
        // The last-page ad is wrapped with network info that records whether the device was
        // connected.
        if (lastPageAd != null) {
            tryShow(
                LastPageAd(
                    lastPageAd, waterfall, MediationNetworkInfo(
                        "LastPage",
                        if (Services.connectivity.isConnected()) "WithNet" else "NoNet",
                        level = 12
                    )
                ), activity
            )
            return
        }
        release()
        // No units in the waterfall or in bidding gives 6/NoConfig. A finished waterfall with idle
        // bidding gives 1001/NoFill when connected or 2/NoNet when offline. Anything else counts
        // as still loading (1001/Loading).
        val errorCode = if (waterfall.units.isEmpty() && biddingAuction.getUnits().isEmpty()) {
            6 to "NoConfig"
        } else if (waterfall.isFinished && biddingAuction.isIdle()) {
            if (Services.connectivity.isConnected()) {
                1001 to "NoFill"
            } else {
                2 to "NoNet"
            }
        } else {
            1001 to "Loading"
        }
        closeWithResult(errorCode.first, errorCode.second)
        detachAgent(null)
    }

    /**
     * current is set at once, before the posted showAd, so a second show during the delay is
     * rejected with 2002. A throw from showAd is routed to the agent's showFailed.
     */
    private fun tryShow(ad: MediationAgent, activity: Activity) {
        current = this
        showingAgent = ad
        reportEvent(ad, "TryShow")
        ad.log("Try show", true)
        ad.errorCode = 0
        ad.contentListener = this
        AdsExecutor.post(showDelay) {
            try {
                ad.showAd(activity)
            } catch (e: Throwable) {
                ad.showFailed(e.toString())
            }
        }
    }

    override fun onShowFailed(agent: MediationAgent, error: String) {
        super.onShowFailed(agent, error)
        // The base call has already set the flags, so a stale content still stops emitting
        // impressions. A failing LastPageAd is removed from the manager so the retry does not
        // choose it again.
        if (this !== current) return
        agent.warning("Show failed: $error")
        agent.setErrorDelay(error, -1)
        if (agent is LastPageAd) {
            controller.manager?.lastPageAd = null
        }
        release()
        if (error.isNotEmpty()) {
            reportEvent(agent, "Fail:$error")
        }
        detachAgent(agent)
        // The retry is a new content shown with a null activity, so it resolves the activity from
        // the controller context.
        FullscreenContent(controller, getListener()).apply {
            showDelay = this@FullscreenContent.showDelay
        }.show(null)
    }

    private fun closeWithResult(type: Int, reason: String?) {
        val message = ManagerUtils.errorMessage(type)
        // Type 0 skips the debug log, but the failure callback (code 3) is always scheduled; the
        // error is reported to the tracker only when a reason is given.
        if (type != 0) {
            val typeName = controller.typeName
            if (Services.isDebugMode()) {
                Log.println(Log.DEBUG, "AdKit.SDK", "$typeName: Show Failed: $message")
            }
        }
        AdCallbackTask(getListener()).schedule(3, message)
        if (reason != null) {
            Services.eventTracker.reportError(controller.adType.name, reason)
        }
    }

    /**
     * Clears the shared current and cancels any restart check. The list head is taken and the list
     * cleared before the tasks run, so each task runs once; a throwing task is logged and the rest
     * still run. In loadMode 5 the controller is told the load failed instead of being restarted.
     */
    private fun release() {
        current = null
        showingAgent = null
        currentHandle?.cancel()
        currentHandle = null
        var holder = pendingTasks.getHeadUnsafe()
        pendingTasks.clear()
        while (holder != null) {
            val next = holder.getNext()
            try {
                holder.getValue()?.run()
            } catch (e: Throwable) {
                Log.e("AdKit", "From event", e)
            }
            holder = next
        }
        if (AdsEntry.controller.loadMode == 5) {
            controller.notifyFailed()
        }
    }

    /**
     * A null agent skips disposal but still restarts the request; in loadMode 5 nothing is
     * restarted here.
     */
    private fun detachAgent(agent: MediationAgent?) {
        if (agent != null) {
            agent.contentListener = null
            agent.safeDisposeAd()
            agent.manager?.onAgentDetached(agent)
        }
        if (AdsEntry.controller.loadMode != 5) {
            controller.resetState()
            controller.startRequest()
        }
    }

    object ActivityRestartHelper {
        @JvmStatic
        fun getCurrentAgent(): MediationAgent? {
            return current?.showingAgent
        }

        /**
         * Each call cancels the pending check. A new check is scheduled 2000 ms later only when a
         * content is current, the app is paused, the intent has the LAUNCHER category and the
         * activity uses singleTask launch mode.
         */
        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun handleLauncherRestart(activity: Activity) {
            currentHandle?.cancel()
            currentHandle = null
            val current = current ?: return

            val appPaused = Services.isAppPaused()
            if (!appPaused) return

            val intent = activity.intent
            val categories = intent?.categories ?: return
            if (!categories.contains("android.intent.category.LAUNCHER")) return

            val ai = ManagerUtils.getActivityInfo(activity)
            if (ai.launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) return

            currentHandle = AdsExecutor.schedule(2000) {
                restartIfCurrent(current)
            }
        }

        /**
         * The content is closed only if it is still the current one when the delayed check runs;
         * otherwise nothing happens.
         */
        private fun restartIfCurrent(ad: FullscreenContent) {
            if (ad === current) {
                currentHandle = null
                Log.e("AdKit.SDK", "Restart launcher activity so impression failed")
                val ag = ad.showingAgent
                ad.release()
                ad.closeWithResult(NO_ERROR, null)
                ad.detachAgent(ag)
            }
        }
    }

    companion object {
        const val NO_ERROR = 0

        /**
         * Epoch milliseconds of the last interstitial close, shared by all contents.
         */
        val lastShownTime = AtomicLong(0)

        /**
         * The one content whose ad is being shown; only this class can change it.
         */
        var current: FullscreenContent? = null
            private set

        var currentHandle: CancellableTask? = null
            private set
    }

}
