/*
 * Forwards marketplace rewarded-ad events for one cached ad to that ad's AdDisplay. Errors and
 * impressions become display results, and clicks go to the click stream. Reward and close resolve
 * futures. The close handler sets the reward to FALSE only when no reward arrived first, then
 * marks the ad closed.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Logger;
import com.fyber.marketplace.ad.listener.AdError;
import com.fyber.marketplace.ad.listener.RewardedAdEventListener;

/**
 * A marketplace adapter's listener for rewarded video events.
 * It passes events to the relevant CachedRewardedAd instance.
 */
public final class MarketplaceRewardedListener implements RewardedAdEventListener {
    public final MarketplaceCachedRewardedAd cachedRewardedAd;

    public MarketplaceRewardedListener(MarketplaceCachedRewardedAd cachedRewardedAd) {
        this.cachedRewardedAd = cachedRewardedAd;
    }

    @Override
    public void onError(AdError adError) {
        MarketplaceCachedRewardedAd cachedRewardedAd = this.cachedRewardedAd;
        Logger.debug("MarketplaceCachedRewardedAd - onError() called - " + adError);
        // An error becomes an internal-error display result carrying the AdError's text. No
        // RequestFailure is attached.
        cachedRewardedAd.adDisplay.displayEventStream.sendEvent(new DisplayResult(new DisplayResult.Error(DisplayResult.ErrorType.INTERNAL_ERROR, adError.toString(), null)));
    }

    @Override
    public void onImpression() {
        MarketplaceCachedRewardedAd cachedRewardedAd = this.cachedRewardedAd;
        Logger.debug("MarketplaceCachedRewardedAd - onImpression() called");
        // The impression is what reports display success in this listener, since it has no
        // separate billable-impression callback.
        cachedRewardedAd.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
    }

    @Override
    public void onClick() {
        MarketplaceCachedRewardedAd cachedRewardedAd = this.cachedRewardedAd;
        Logger.debug("MarketplaceCachedRewardedAd - onClick() called");
        cachedRewardedAd.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }

    @Override
    public void onClose() {
        MarketplaceCachedRewardedAd cachedRewardedAd = this.cachedRewardedAd;
        Logger.debug("MarketplaceCachedRewardedAd - onClose() called");
        // A close with no earlier onReward leaves the user unrewarded. The isDone check keeps a
        // TRUE from onReward intact.
        if (!cachedRewardedAd.adDisplay.rewardListener.isDone()) {
            cachedRewardedAd.adDisplay.rewardListener.set(Boolean.FALSE);
        }
        SettableFuture<Boolean> closeListener = cachedRewardedAd.adDisplay.closeListener;
        if (closeListener != null) {
            closeListener.set(Boolean.TRUE);
        }
    }

    @Override
    public void onReward() {
        MarketplaceCachedRewardedAd cachedRewardedAd = this.cachedRewardedAd;
        Logger.debug("MarketplaceCachedRewardedAd - onReward() called");
        SettableFuture<Boolean> rewardListener = cachedRewardedAd.adDisplay.rewardListener;
        if (rewardListener != null) {
            // Set without an isDone check. onClose depends on this TRUE being in place before the
            // close arrives.
            rewardListener.set(Boolean.TRUE);
        }
    }
}
