/*
 * Passes Chartboost rewarded callbacks on to the cached ad in the same way as the interstitial
 * callback. A load sets the fetch result future to either a mapped failure or the cached ad.
 * Shows, clicks and dismissals are forwarded, and show errors go to the display event stream. A
 * reward event marks completion only when it carries a positive amount.
 */
package com.fyber.ads

import com.chartboost.sdk.ads.Rewarded
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.RewardEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.fyber.fairbid.common.lifecycle.DisplayResult
import com.fyber.fairbid.internal.Logger
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult

internal class ChartboostRewardedCallback(private val cachedAd: ChartboostRewardedCachedAd) : RewardedCallback {

    /**
     * A non-null CacheError means the load failed, so the future receives the mapped fetch
     * failure.
     */
    override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
        if (error != null) {
            val failure = ErrorMapper.fromCacheError(error)
            Logger.debug("ChartboostRewardedCachedAd - onLoadError() called")
            cachedAd.fetchResult.set(DisplayableFetchResult(failure.fetchFailure))
        } else {
            val rewarded = event.ad as Rewarded
            Logger.debug("ChartboostRewardedCachedAd - onLoad() called")
            // The rewarded ad is stored before the future completes, so anything waiting on the
            // fetch already sees it set.
            cachedAd.rewardedAd = rewarded
            cachedAd.fetchResult.set(DisplayableFetchResult(cachedAd))
        }
    }

    override fun onImpressionRecorded(event: ImpressionEvent) {
        // no-op, impressions are reported via onAdShown()
    }

    override fun onAdDismiss(event: DismissEvent) {
        cachedAd.onClose()
    }

    override fun onAdClicked(event: ClickEvent, error: ClickError?) {
        cachedAd.onClick()
    }

    /**
     * A null ShowError counts as an impression; any error is mapped and sent as a display failure.
     */
    override fun onAdShown(event: ShowEvent, error: ShowError?) {
        if (error == null) {
            cachedAd.onImpression()
        } else {
            val displayFailure = DisplayErrorHolder(ErrorMapper.fromShowError(error))
            Logger.debug("ChartboostRewardedCachedAd - onShowError() called")
            cachedAd.adDisplay.displayEventStream.sendEvent(
                DisplayResult(displayFailure.displayError)
            )
        }
    }

    override fun onAdRequestedToShow(event: ShowEvent) {
        // no-op
    }

    override fun onRewardEarned(event: RewardEvent) {
        // Example: a reward of 0 is ignored, while a reward of 10 calls onCompletion.
        if (event.reward > 0) {
            cachedAd.onCompletion()
        }
    }
}
