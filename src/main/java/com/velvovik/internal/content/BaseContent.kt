/*
 * Keeps per-ad state as bit flags so that show, impression and close events are reported once
 * each. onShown, trackImpression and trackImpressionWithRevenue share IMPRESSION_SENT_MASK:
 * whichever runs first sends the impression to Services.trackImpression, and the others skip it.
 * Listener callbacks go out through AdCallbackTask.schedule with numeric codes. reportEvent
 * forwards actions to the event tracker when a manager is present.
 */
package com.velvovik.internal.content

import com.velvovik.internal.mediation.MediationRequest2
import com.velvovik.internal.services.Services
import com.velvovik.mediation.MediationAgent
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.RevenueAdCallback

internal abstract class BaseContent(
    val controller: MediationRequest2,
    listener: AdCallback?
) {

    private var listener: AdCallback? = listener
    /**
     * Bits: 1 = shown, 2 = impression sent, 4 = marked for close.
     */
    private var flags = 0

    fun getListener(): AdCallback? = listener

    fun setListener(listener: AdCallback?) {
        this.listener = listener
    }

    val isShown: Boolean
        get() = flags and START_STATE_MASK == START_STATE_MASK

    /**
     * Runs once per content. If the agent waits for payments or an impression was already sent, it
     * schedules code 5 without tracking. Otherwise it sets the impression bit, tracks the
     * impression and schedules code 7.
     */
    fun onShown(agent: MediationAgent) {
        if (isShown) return
        flags = flags or START_STATE_MASK

        val info = CachedAdInfo(agent)
        info.creativeIdentifier?.let { agent.log("Shown creative: $it") } ?: agent.log("Shown")
        val listener = AdCallbackTask(listener)
        if (agent.isWaitForPayments || flags and IMPRESSION_SENT_MASK == IMPRESSION_SENT_MASK) {
            listener.schedule(5, info)
            return
        }
        flags = flags or IMPRESSION_SENT_MASK
        agent.log("Impression: ${Services.formatForPrice.format(info.price)}")
        Services.trackImpression(info, info.adType.name)
        listener.schedule(7, info)
    }

    open fun onShowFailed(agent: MediationAgent, error: String) {
        // Assigning rather than OR-ing sets shown and impression-sent and clears the close bit, so
        // later onShown and trackImpression calls do nothing.
        flags = START_STATE_MASK or IMPRESSION_SENT_MASK
    }

    fun trackImpressionWithRevenue(agent: MediationAgent, revenue: Double, precision: Int) {
        if (flags and IMPRESSION_SENT_MASK == IMPRESSION_SENT_MASK) return
        flags = flags or IMPRESSION_SENT_MASK
        val info = CachedAdInfo(agent, revenue, precision)
        agent.log("Impression: ${Services.formatForPrice.format(info.price)}")
        Services.trackImpression(info, info.adType.name)
        val listener = listener
        // Revenue is passed on only when the listener implements RevenueAdCallback; the impression
        // is tracked either way.
        if (listener is RevenueAdCallback) {
            val revenueListener = AdCallbackTask(listener)
            revenueListener.schedule(6, info)
        }
    }

    fun trackImpression(agent: MediationAgent) {
        if (flags and IMPRESSION_SENT_MASK == IMPRESSION_SENT_MASK) return
        // cpm is per thousand impressions and is turned into revenue per impression: a cpm of 2.5
        // gives 0.0025.
        trackImpressionWithRevenue(agent, agent.cpm / 1000.0, agent.priceAccuracy)
    }

    fun trackClick(agent: MediationAgent) {
        agent.log("Click")
        reportEvent(agent, "Click")
        AdCallbackTask(listener).schedule(0, CachedAdInfo(agent))
    }

    protected fun reportEvent(agent: MediationAgent, action: String) {
        // Nothing is reported in preview mode, for an agent with an empty network name, or when
        // the controller has no manager.
        if (Services.isPreviewMode() || agent.network.isEmpty()) return
        val manager = controller.manager ?: return
        val appId = manager.config.appId
        Services.eventTracker.report(agent, action, appId)
    }

    open fun onAdClosed(agent: MediationAgent) {
    }

    fun markForClose() {
        flags = flags or START_CLOSE_MASK
    }

    /**
     * Clearing bit 2 lets the next onShown or trackImpression report an impression again.
     */
    fun clearImpressionFlag() {
        flags = flags and IMPRESSION_SENT_MASK.inv()
    }

    fun isMarkedForClose(): Boolean {
        return flags and START_CLOSE_MASK == START_CLOSE_MASK
    }

    companion object {
        const val START_STATE_MASK = 1
        const val IMPRESSION_SENT_MASK = 2
        const val START_CLOSE_MASK = 4
    }
}
