// Stand-in for Google Mobile Ads' com.google.android.gms.ads.rewarded.RewardedAd, written from the SDK core's callers.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * A loaded rewarded ad (the SDK hands one out only after a successful load). It can be shown once; it plays to
 * the end, grants the reward and, with no person to close it, closes itself.
 */
public class RewardedAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    /**
     * Loads a rewarded ad for the ad unit; the callback hears of the loaded ad, or of why the
     * request is invalid, on the main thread.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        final LoadAdError error = AdRequest.check(context, adUnitId, request);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(new RewardedAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        final FullScreenContentCallback content = callback;
        final boolean reused = shown;
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (reused) {
                if (content != null) {
                    content.onAdFailedToShowFullScreenContent(new AdError(1,
                            "The ad has already been shown.", "com.google.android.gms.ads"));
                }
                return;
            }
            if (content != null) {
                content.onAdShowedFullScreenContent();
                content.onAdImpression();
            }
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem() {
                });
            }
            if (content != null) {
                content.onAdDismissedFullScreenContent();
            }
        });
    }
}
