/*
 * Forwards AdMob full-screen and reward callbacks to one AdMobCachedRewardedAd. Display lifecycle
 * events (click, dismiss, show failure, impression, shown) go to the ad's own handler methods. An
 * earned reward is instead written straight into the ad display's reward listener.
 */
package com.fyber.ads;

import com.fyber.fairbid.internal.Logger;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * {@link FullScreenContentCallback} that notifies a {@link AdMobCachedRewardedAd}
 * about relevant events from the AdMob SDK.
 */
public final class AdMobRewardedCallback extends FullScreenContentCallback
        implements OnUserEarnedRewardListener {
    /**
     * The ad that receives every forwarded callback, fixed at construction.
     */
    public final AdMobCachedRewardedAd rewardedVideoAd;

    public AdMobRewardedCallback(AdMobCachedRewardedAd adMobCachedRewardedAd) {
        this.rewardedVideoAd = adMobCachedRewardedAd;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        Logger.debug("AdMobCachedRewardedAd - onCompletion() triggered");
        // Completes the reward result with TRUE; the reward item's type and amount are not read.
        rewardedVideoAd.adDisplay.rewardListener.set(Boolean.TRUE);
    }

    @Override
    public final void onAdClicked() {
        rewardedVideoAd.onAdClicked();
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        rewardedVideoAd.onAdDismissed();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        rewardedVideoAd.onAdShowFailed(adError);
    }

    @Override
    public final void onAdImpression() {
        rewardedVideoAd.onAdImpression();
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        rewardedVideoAd.onAdShown();
    }
}
