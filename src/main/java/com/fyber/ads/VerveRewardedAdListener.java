package com.fyber.ads;

import com.fyber.fairbid.internal.Logger;

import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd;

/**
 * Listens to one HyBid rewarded ad and hands each callback to the delegate for the cached ad. The
 * ad is created after its listener, so it is set afterwards.
 */
public final class VerveRewardedAdListener implements HyBidRewardedAd.Listener {
    public final RewardedAdBase cachedAd;
    public final VerveRewardedAdDelegate delegate;
    public HyBidRewardedAd ad;

    public VerveRewardedAdListener(RewardedAdBase cachedAd, VerveRewardedAdDelegate delegate) {
        this.cachedAd = cachedAd;
        this.delegate = delegate;
    }

    public void setAd(HyBidRewardedAd ad) {
        this.ad = ad;
    }

    @Override
    public void onRewardedLoaded() {
        Logger.debug("VerveCachedRewardedAd - onLoad() called");
        delegate.onLoaded(cachedAd);
    }

    @Override
    public void onRewardedLoadFailed(Throwable error) {
        Logger.debug("VerveCachedRewardedAd - onFetchError() called: " + error);
        delegate.onLoadFailed(cachedAd, error);
    }

    @Override
    public void onRewardedOpened() {
        delegate.onOpened(cachedAd);
    }

    @Override
    public void onRewardedClosed() {
        delegate.onClosed(cachedAd);
    }

    @Override
    public void onRewardedClick() {
        delegate.onClick(cachedAd);
    }

    @Override
    public void onReward() {
        delegate.onReward(cachedAd);
    }
}
