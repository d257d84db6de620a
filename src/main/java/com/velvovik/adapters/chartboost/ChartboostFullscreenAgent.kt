/*
 * Shared base for the Chartboost interstitial and rewarded agents: subclasses only supply
 * createAd, and the final overrides turn SDK callbacks into mediation events. requestAd stores the
 * created ad and caches it, and showAd plays it only while the SDK still reports it cached. An
 * impression counts as shown and dismissal counts as closed. disposeAd clears the cache and drops
 * the ad, so isAdCached stays false until the next request.
 */
package com.velvovik.adapters.chartboost

import android.app.Activity
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.callbacks.DismissibleAdCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.velvovik.mediation.MediationAgent

internal abstract class ChartboostFullscreenAgent(
    location: String
) : MediationAgent(location), DismissibleAdCallback {

    private var ad: Ad? = null

    protected abstract fun createAd(): Ad

    final override fun isAdCached(): Boolean {
        return super.isAdCached() && ad != null
    }

    override fun requestAd() {
        val asset = createAd()
        ad = asset
        if (asset.isCached()) {
            onAdLoaded()
        } else {
            asset.cache()
        }
    }

    final override fun showAd(activity: Activity) {
        val asset = ad
        // The SDK cache is checked again at show time rather than relying on the earlier load
        // report. A missing or uncached ad reports not ready instead.
        if (asset != null && asset.isCached()) {
            asset.show()
        } else {
            onAdNotReadyToShow()
        }
    }

    final override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
        handleLoadError(error)
    }

    final override fun onAdRequestedToShow(event: ShowEvent) {
    }

    final override fun onAdShown(event: ShowEvent, error: ShowError?) {
        if (error != null) {
            showFailed(error.code.name + " " + error.exception)
        }
    }

    final override fun onImpressionRecorded(event: ImpressionEvent) {
        // Shown is reported on the recorded impression, not in onAdShown, which only reports
        // failures.
        creativeIdentifier = event.adID
        onAdShown()
    }

    final override fun onAdClicked(event: ClickEvent, error: ClickError?) {
        if (error == null) {
            onAdClicked()
        } else {
            warning("Ad click failed: ${error.code.name}")
        }
    }

    final override fun onAdDismiss(event: DismissEvent) {
        onAdClosed()
    }

    final override fun disposeAd() {
        super.disposeAd()
        ad?.clearCache()
        ad = null
    }
}
