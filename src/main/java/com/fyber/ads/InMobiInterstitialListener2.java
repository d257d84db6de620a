/*
 * Connects InMobi interstitial callbacks for a rewarded placement to the mediation layer. The load
 * callbacks complete the fetch future given at construction. On success that future receives the
 * cached ad itself; on failure it receives a fetch failure. Events after loading go to the cached
 * ad's AdDisplay: clicks and display results are sent on event streams, while billable impression,
 * reward and close are set on futures. Reward and close work together: onRewardsUnlocked sets the
 * reward to TRUE, and onAdDismissed sets it to FALSE only if nothing was set before, then marks
 * the ad closed.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

public final class InMobiInterstitialListener2 extends InterstitialAdEventListener {

    /**
     * Completed by whichever load callback fires, onAdLoadSucceeded or onAdLoadFailed.
     */
    public final SettableFuture<DisplayableFetchResult> fetchResult;
    /**
     * Supplies the log tag and the AdDisplay that receives post-load events. It is also the value
     * handed back when the load succeeds.
     */
    public final InMobiCachedRewardedAd rewardedAd;

    public InMobiInterstitialListener2(InMobiCachedRewardedAd rewardedAd, SettableFuture<DisplayableFetchResult> fetchResult) {
        this.rewardedAd = rewardedAd;
        this.fetchResult = fetchResult;
    }

    @Override
    public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        InMobiCachedRewardedAd inMobiCachedRewardedAd = this.rewardedAd;
        Logger.debug(inMobiCachedRewardedAd.logTag + " - onClick() triggered");
        inMobiCachedRewardedAd.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }

    @Override
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
        InMobiCachedRewardedAd inMobiCachedRewardedAd = this.rewardedAd;
        Logger.debug(inMobiCachedRewardedAd.logTag + " - onClose() triggered");
        // A close with no earlier onRewardsUnlocked means the reward was not earned. The isDone
        // check keeps an earlier TRUE from being replaced, and the reward is settled before
        // closeListener fires.
        if (!inMobiCachedRewardedAd.adDisplay.rewardListener.isDone()) {
            inMobiCachedRewardedAd.adDisplay.rewardListener.set(Boolean.FALSE);
        }
        inMobiCachedRewardedAd.adDisplay.closeListener.set(Boolean.TRUE);
    }

    @Override
    public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
        InMobiCachedRewardedAd inMobiCachedRewardedAd = this.rewardedAd;
        Logger.debug(inMobiCachedRewardedAd.logTag + " - onShowError() triggered.");
        // Reported on the same displayEventStream that onAdDisplayed uses for SUCCESS, as an
        // internal error with a fixed message and an INTERNAL request failure.
        DisplayResult displayResult = new DisplayResult(new DisplayResult.Error(DisplayResult.ErrorType.INTERNAL_ERROR, "Ad Failed to Show", RequestFailure.INTERNAL));
        inMobiCachedRewardedAd.adDisplay.displayEventStream.sendEvent(displayResult);
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
        InMobiCachedRewardedAd inMobiCachedRewardedAd = this.rewardedAd;
        Logger.debug(inMobiCachedRewardedAd.logTag + " - onImpression() triggered");
        // Display success is signalled here. The billable impression is tracked separately, in
        // onAdImpression.
        inMobiCachedRewardedAd.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
    }

    @Override
    public void onAdImpression(InMobiInterstitial inMobiInterstitial) {
        InMobiCachedRewardedAd inMobiCachedRewardedAd = this.rewardedAd;
        Logger.debug(inMobiCachedRewardedAd.logTag + " - onBillableImpression() triggered");
        inMobiCachedRewardedAd.adDisplay.billableImpressionListener.set(Boolean.TRUE);
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
        InMobiCachedRewardedAd inMobiCachedRewardedAd = this.rewardedAd;
        Logger.debug(inMobiCachedRewardedAd.logTag + " - onFetchError() triggered - " + inMobiAdRequestStatus.getStatusCode() + " - " + inMobiAdRequestStatus.getMessage() + ".");
        // The InMobi status is turned into a fetch failure by CpraKeys.toFetchFailure. The status
        // code and message appear only in the log.
        this.fetchResult.set(new DisplayableFetchResult(CpraKeys.toFetchFailure(inMobiAdRequestStatus)));
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
        Logger.debug(this.rewardedAd.logTag + " - onLoad() triggered");
        // The caller receives the cached ad as the fetch result, the same object whose AdDisplay
        // this listener later feeds.
        this.fetchResult.set(new DisplayableFetchResult(this.rewardedAd));
    }

    @Override
    public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, ? extends Object> map) {
        InMobiCachedRewardedAd inMobiCachedRewardedAd = this.rewardedAd;
        Logger.debug(inMobiCachedRewardedAd.logTag + " - onCompletion() triggered");
        // Set without a check, so onAdDismissed sees it as done and does not overwrite it with
        // FALSE.
        inMobiCachedRewardedAd.adDisplay.rewardListener.set(Boolean.TRUE);
    }
}
