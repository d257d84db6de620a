package com.fyber.ads;

import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

/**
 * Turns the HyBid rewarded callbacks into the outcome of the cached ad: the fetch result, then the
 * display events, the reward and the close.
 */
public final class VerveRewardedAdDelegate {

    public void onLoaded(RewardedAdBase ad) {
        ad.readyFuture.set(new DisplayableFetchResult(ad));
    }

    public void onLoadFailed(RewardedAdBase ad, Throwable error) {
        ad.readyFuture.set(new DisplayableFetchResult(HyBidInterstitialListener.toFetchFailure(error)));
    }

    public void onOpened(RewardedAdBase ad) {
        ad.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
    }

    public void onClick(RewardedAdBase ad) {
        ad.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }

    public void onReward(RewardedAdBase ad) {
        ad.adDisplay.rewardListener.set(Boolean.TRUE);
    }

    /**
     * A close with no reward before it settles the reward as not earned.
     */
    public void onClosed(RewardedAdBase ad) {
        ad.adDisplay.rewardListener.set(Boolean.FALSE);
        ad.adDisplay.closeListener.set(Boolean.TRUE);
    }
}
