/*
 * Interstitial format of DTExchangeBaseAd, routing impression data, loss notices, requests and
 * shows through the static Interstitial API for this placementId.
 */
package com.velvovik.adapters.dt

import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.Interstitial
import com.fyber.fairbid.ads.LossNotificationReason

internal class DTExchangeInterstitialAd(placement: String) : DTExchangeBaseAd(placement) {

    override fun fetchImpressionData(): ImpressionData {
        return Interstitial.getImpressionData(placementId)
    }

    override fun notifyLoss(lossReason: LossNotificationReason) {
        Interstitial.notifyLoss(placementId, lossReason)
    }

    override fun requestAd() {
        // The listener is registered before the request so that onAvailable or onUnavailable reach
        // this instance.
        Interstitial.setInterstitialListener(this)
        // Auto requesting is turned off so that a new ad is fetched only when requestAd is called.
        Interstitial.disableAutoRequesting(placementId)
        Interstitial.request(placementId)
    }

    override fun showAd(activity: android.app.Activity) {
        if (Interstitial.isAvailable(placementId)) {
            // The listener is registered again before showing, so show callbacks reach this
            // instance even if another listener was set after requestAd.
            Interstitial.setInterstitialListener(this)
            Interstitial.show(placementId, activity)
        } else {
            onAdNotReadyToShow()
        }
    }
}
