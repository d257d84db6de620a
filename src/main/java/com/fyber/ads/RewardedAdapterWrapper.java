package com.fyber.ads;

import android.view.View;

/**
 * Listens to the APS rewarded ad of an AmazonInterstitialAdapter2: a video played to the end earns
 * the reward.
 */
public final class RewardedAdapterWrapper extends DtbInterstitialListener<AmazonInterstitialAdapter2> {
    public RewardedAdapterWrapper(AmazonInterstitialAdapter2 rewardedAdapter) {
        super(rewardedAdapter);
    }

    @Override
    public void onVideoCompleted(View adView) {
        adAdapter.adDisplay.rewardListener.set(Boolean.TRUE);
    }

    /**
     * A close before the video ended settles the reward as not earned.
     */
    @Override
    public void onAdClosed(View adView) {
        adAdapter.adDisplay.rewardListener.set(Boolean.FALSE);
        adAdapter.adDisplay.closeListener.set(Boolean.TRUE);
    }
}
