/*
 * Binds one BannerAgent to a mediation request and moves the agent's view into and out of a
 * BannerView2 container. The agent's content listener is set to this object at construction.
 * attachTo puts the view into the container and reports the first show through BaseContent. hide
 * pauses the agent and empties the container. disposeLater detaches the listeners and disposes the
 * agent on AdsExecutor.
 */
package com.velvovik.internal.content

import android.view.View
import com.velvovik.internal.detachFromParent
import com.velvovik.internal.impl.BannerView2
import com.velvovik.internal.lastpagead.LastPageBanner
import com.velvovik.internal.mediation.LoadListener
import com.velvovik.internal.mediation.MediationRequest2
import com.velvovik.mediation.BannerAgent
import com.velvovik.sdk.base.AdsExecutor

internal class BannerContent(
    val agent: BannerAgent,
    controller: MediationRequest2
) : BaseContent(controller, null) {

    /**
     * Registering here means the agent's callbacks reach this content from the moment it is
     * constructed.
     */
    init {
        agent.contentListener = this
    }

    fun setLoadListener(listener: LoadListener?) {
        agent.loadListener = listener
    }

    /**
     * An already GONE view makes repeat calls no-ops. A failing pause is only logged, so the view
     * is still hidden and the container is still cleared.
     */
    fun hide(container: BannerView2) {
        if (agent.getView()?.visibility == View.GONE) return
        try {
            agent.log("Hidden agent", true)
            agent.pause()
        } catch (e: Throwable) {
            agent.warning("Exception on pause: $e")
        }
        agent.getView()?.visibility = View.GONE
        try {
            container.removeAllViewsInLayout()
        } catch (e: Throwable) {
            agent.warning("Remove all child: $e")
        }
    }

    val isRefreshable: Boolean
        get() = agent.refreshable

    val isRefreshPaused: Boolean
        get() = agent.refreshPaused.get()

    fun notifyImpressionComplete() {
        try {
            agent.impressionComplete()
        } catch (e: Throwable) {
            agent.warning("Impression complete: $e")
        }
    }

    /**
     * The callback listener is cleared right away. The agent's listeners are unhooked and the
     * agent disposed later, in a task posted to AdsExecutor.
     */
    fun disposeLater() {
        setListener(null)
        AdsExecutor.post {
            agent.loadListener = null
            agent.contentListener = null
            agent.safeDisposeAd()
        }
    }

    /**
     * Returns false when the view is null or the sizes differ. Returns true at once when the view
     * is already in this container, which skips resume and show reporting. Otherwise the view is
     * moved from its old parent into the emptied container and resumed.
     */
    fun attachTo(container: BannerView2): Boolean {
        val view = agent.getView()
        if (view == null) {
            agent.warning("Attached banner view are null")
            return false
        }
        if (container.getSize() != agent.size) {
            agent.warning("Size not match with required: ${container.getSize()}")
            return false
        }
        if (view.parent == container) return true

        view.detachFromParent()
        try {
            container.removeAllViews()
        } catch (e: Throwable) {
            agent.warning("Remove all child: $e")
        }
        try {
            view.visibility = View.VISIBLE
            container.addView(view)
            agent.resume()
            // Only the first successful attach calls onShown and reports TryShow; later attaches
            // only log "Shown".
            if (isShown) {
                agent.log("Shown")
            } else {
                onShown(agent)
                reportEvent(agent, "TryShow")
            }
        } catch (e: Throwable) {
            agent.warning("Attach banner view: $e")
            if (agent is LastPageBanner) {
                container.getManager()?.lastPageAd = null
            }
            container.requestAd()
            return false
        }
        return true
    }
}
