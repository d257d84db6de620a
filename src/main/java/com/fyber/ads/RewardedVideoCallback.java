/*
 * Adapts Google Mobile Ads full-screen and reward callbacks to a GamRewardedAd. Clicks,
 * dismissals, impressions, show success and show failure are forwarded to the ad's matching
 * handlers. An earned reward is handled inline by logging it and setting the ad display's reward
 * flag to true.
 */
package com.fyber.ads;

import com.fyber.fairbid.internal.Logger;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import kotlin.jvm.internal.Intrinsics;

public final class RewardedVideoCallback extends FullScreenContentCallback implements OnUserEarnedRewardListener {
    public final GamRewardedAd rewardedVideoAd;

    public RewardedVideoCallback(GamRewardedAd rewardedAd) {
        Intrinsics.checkParameterIsNotNull(rewardedAd, "rewardedVideoAd");
        this.rewardedVideoAd = rewardedAd;
    }

    public final void onAdClicked() {
        this.rewardedVideoAd.onAdClicked();
    }

    public final void onAdDismissedFullScreenContent() {
        this.rewardedVideoAd.onAdClosed();
    }

    /**
     * A failure to show goes through onShowFailed, which reports the display error.
     */
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Intrinsics.checkParameterIsNotNull(adError, "adError");
        this.rewardedVideoAd.onShowFailed(adError);
    }

    public final void onAdImpression() {
        this.rewardedVideoAd.onAdImpression();
    }

    public final void onAdShowedFullScreenContent() {
        this.rewardedVideoAd.onAdShown();
    }

    public final void onUserEarnedReward(RewardItem rewardItem) {
        Intrinsics.checkParameterIsNotNull(rewardItem, "rewardItem");
        GamRewardedAd gamRewardedAd = this.rewardedVideoAd;
        // getClass() here acts only as a null check on the ad and has no other effect.
        gamRewardedAd.getClass();
        Logger.debug("GAMCachedRewardedAd - onCompletion() triggered");
        // Only the reward flag is set; the reward item's type and amount are never read.
        gamRewardedAd.adDisplay.rewardListener.set(Boolean.TRUE);
    }
}
