// Stand-in for Google Mobile Ads' com.google.android.gms.ads.rewarded.RewardedAd, written from the SDK core's callers.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * A loaded rewarded ad (the SDK hands one out only after a successful load). It can be shown once; it plays to
 * the end, grants the reward and, with no person to close it, closes itself.
 */
public class RewardedAd extends FullScreenAd {

    private RewardedAd(String adUnitId, AdRequest request) {
        super(adUnitId, request);
    }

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
                callback.onAdLoaded(new RewardedAd(adUnitId, request));
            }
        });
    }

    @Override
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        super.show(activity, rewardListener);
    }
}
