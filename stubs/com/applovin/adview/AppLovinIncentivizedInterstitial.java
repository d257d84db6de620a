// Stand-in for AppLovin's com.applovin.adview.AppLovinIncentivizedInterstitial, written from the SDK core's callers.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.Collections;

public class AppLovinIncentivizedInterstitial {
    /** AppLovin's error code for showing before an ad was preloaded. */
    private static final int INCENTIVIZED_NO_AD_PRELOADED = -300;

    /** The preloaded ad; no caller preloads, so it stays null and show() reports that. */
    private AppLovinAd preloadedAd;

    public boolean isAdReadyToDisplay() {
        return preloadedAd != null;
    }

    /**
     * Plays the preloaded ad once, to the end, verifies the reward and, with no person to close it, hides itself.
     */
    public void show(Context context, AppLovinAdRewardListener rewardListener,
            AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener,
            AppLovinAdClickListener clickListener) {
        final AppLovinAd ad = preloadedAd;
        preloadedAd = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad == null) {
                if (rewardListener != null) {
                    rewardListener.validationRequestFailed(null, INCENTIVIZED_NO_AD_PRELOADED);
                }
                return;
            }
            if (displayListener != null) {
                displayListener.adDisplayed(ad);
            }
            if (playbackListener != null) {
                playbackListener.videoPlaybackBegan(ad);
                playbackListener.videoPlaybackEnded(ad, 100d, true);
            }
            if (rewardListener != null) {
                rewardListener.userRewardVerified(ad, Collections.emptyMap());
            }
            if (displayListener != null) {
                displayListener.adHidden(ad);
            }
        });
    }
}
