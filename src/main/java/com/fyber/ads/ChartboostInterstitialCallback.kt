/*
 * Passes Chartboost interstitial callbacks on to the cached ad. A load result completes the cached
 * ad's fetch future, with either a mapped failure or the cached ad itself. A successful show
 * reports an impression, and a show error is mapped and sent to the display event stream. Dismiss
 * and click events are forwarded without checking for errors.
 */
package com.fyber.ads

import com.chartboost.sdk.ads.Interstitial
import com.chartboost.sdk.callbacks.InterstitialCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.fyber.fairbid.common.lifecycle.DisplayResult
import com.fyber.fairbid.internal.Logger
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult

internal class ChartboostInterstitialCallback(private val cachedAd: ChartboostInterstitialCachedAd): InterstitialCallback {

    /**
     * A non-null CacheError means the load failed, so the future receives the mapped fetch
     * failure.
     */
    override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
        if (error != null) {
            val failure = ErrorMapper.fromCacheError(error)
            Logger.debug("ChartboostInterstitialCachedAd - onLoadError() called")
            cachedAd.fetchFuture.set(DisplayableFetchResult(failure.fetchFailure))
        } else {
            val interstitial = event.ad as Interstitial
            Logger.debug("ChartboostInterstitialCachedAd - onLoad() called")
            // The interstitial is stored before the future completes, so anything waiting on the
            // fetch already sees it set.
            cachedAd.interstitialAd = interstitial
            cachedAd.fetchFuture.set(DisplayableFetchResult(cachedAd))
        }
    }

    override fun onImpressionRecorded(event: ImpressionEvent) {
        // no-op, impressions are reported via onAdShown()
    }

    override fun onAdDismiss(event: DismissEvent) {
        cachedAd.onCloseReported()
    }

    /**
     * The click is reported even when a ClickError is present.
     */
    override fun onAdClicked(event: ClickEvent, error: ClickError?) {
        cachedAd.onClickReported()
    }

    override fun onAdShown(event: ShowEvent, error: ShowError?) {
        // A null ShowError is the only case counted as an impression.
        if (error == null) {
            cachedAd.onImpressionReported()
        } else {
            val displayFailure = DisplayErrorHolder(ErrorMapper.fromShowError(error))
            Logger.debug("ChartboostInterstitialCachedAd - onShowError() called")
            cachedAd.adDisplay.displayEventStream.sendEvent(
                DisplayResult(displayFailure.displayError)
            )
        }
    }

    override fun onAdRequestedToShow(event: ShowEvent) {
        // no-op
    }
}
