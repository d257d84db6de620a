/*
 * Bridges DT Exchange interstitial and rewarded callbacks into the MediationAgent lifecycle,
 * shared by both ad formats. Subclasses supply fetchImpressionData, which verifyLoaded calls from
 * onAvailable to confirm a demand source before the load is reported. sourceName and
 * impressionData live until disposeAd clears them, and they feed getNetwork and getIdentifier.
 */
package com.velvovik.adapters.dt

import com.velvovik.mediation.MediationAgent
import com.velvovik.sdk.base.TaskScheduler
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.interstitial.InterstitialListener
import com.fyber.fairbid.ads.rewarded.RewardedListener

internal abstract class DTExchangeBaseAd(placementId: String) : MediationAgent(placementId),
    DTExchangeAdListener,
    InterstitialListener,
    RewardedListener {

    private var sourceName: String? = null

    private var impressionData: ImpressionData? = null

    abstract fun fetchImpressionData(): ImpressionData

    // Returns true while the loaded ad has no demand source yet
    private fun verifyLoaded(): Boolean {
        try {
            val data = fetchImpressionData()
            // A load is reported only once a demand source exists; the creative id is read back
            // through getImpressionData right after the data is stored.
            if (data.demandSource != null) {
                setImpressionData(data)
                setCreativeIdentifier(getImpressionData()?.creativeId)
                onAdLoaded()
                return false
            }
        } catch (e: Throwable) {
            // A thrown fetch reports the failure here and returns false, so the caller neither
            // retries nor reports a second failure.
            onAdFailedToLoad(e.toString(), 0)
            return false
        }
        return true
    }

    override fun getNetwork(): String {
        // Falls back to the fixed network name until a source name has been set.
        return sourceName ?: "DTExchange"
    }

    fun getSourceName(): String? = sourceName

    override fun setSourceName(name: String?) {
        sourceName = name
    }

    fun setImpressionData(data: ImpressionData?) {
        impressionData = data
    }

    override fun getImpressionData(): ImpressionData? = impressionData

    override fun disposeAd() {
        super.disposeAd()
        sourceName = null
        impressionData = null
    }

    /**
     * Prefers the network instance id from the stored impression data, and uses the parent's
     * identifier before any data is stored or after disposeAd.
     */
    override fun getIdentifier(): String? = impressionData?.networkInstanceId
        ?: super.getIdentifier()

    override fun onAvailable(placementId: String) {
        // A first miss schedules exactly one recheck after a delay of 1000; a second miss reports
        // a load failure, while a success or exception on either check ends the flow without
        // another report.
        if (verifyLoaded()) TaskScheduler.postDelayed(1000) {
            if (verifyLoaded())
                onAdFailedToLoad("Loaded but Impression Data is null", 0)
        }
    }

    override fun onUnavailable(placementId: String) {
        onAdFailedToLoad(3)
    }

    override fun onHide(placementId: String) {
        onAdClosed()
    }

    override fun onShow(placementId: String, data: ImpressionData) {
        // The data from the show callback replaces the data captured at load, so getIdentifier
        // then reflects the ad actually shown.
        impressionData = data
        onAdShown()
    }

    override fun onShowFailure(placementId: String, data: ImpressionData) {
        showFailed("Internal")
    }

    override fun onClick(placementId: String) {
        onAdClicked()
    }

    override fun onCompletion(placementId: String, userCompletedViewing: Boolean) {
        // Completion is forwarded only when the user watched to the end; an early exit produces no
        // event.
        if (userCompletedViewing) {
            onAdCompleted()
        }
    }

    override fun onRequestStart(placementId: String) {
    }
}
