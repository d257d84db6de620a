/*
 * Rewarded format of DTExchangeBaseAd, routing impression data, loss notices, requests and shows
 * through the static Rewarded API for this placementId.
 */
package com.velvovik.adapters.dt

import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.LossNotificationReason
import com.fyber.fairbid.ads.Rewarded

internal class DTExchangeRewardedAd(placement: String) : DTExchangeBaseAd(placement) {

    override fun fetchImpressionData(): ImpressionData {
        return Rewarded.getImpressionData(placementId)
    }

    override fun notifyLoss(lossReason: LossNotificationReason) {
        Rewarded.notifyLoss(placementId, lossReason)
    }

    override fun requestAd() {
        // The listener is set before the request so that the load callbacks reach this instance.
        Rewarded.setRewardedListener(this)
        // Auto requesting is disabled, so fetching happens only on an explicit requestAd.
        Rewarded.disableAutoRequesting(placementId)
        Rewarded.request(placementId)
    }

    override fun showAd(activity: android.app.Activity) {
        if (Rewarded.isAvailable(placementId)) {
            // The listener is set again before the show, so show, click and completion callbacks
            // reach this instance.
            Rewarded.setRewardedListener(this)
            Rewarded.show(placementId, activity)
        } else {
            onAdNotReadyToShow()
        }
    }
}
