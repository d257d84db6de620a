// Stand-in for Google Mobile Ads' com.google.android.gms.ads.interstitial.InterstitialAd, written from the SDK core's callers.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

/**
 * A loaded interstitial (the SDK hands one out only after a successful load). It can be shown once; with no
 * person to close it, it closes itself right after its impression.
 */
public class InterstitialAd extends FullScreenAd {

    protected InterstitialAd(String adUnitId, AdRequest request) {
        super(adUnitId, request);
    }

    /**
     * Loads an interstitial for the ad unit; the callback hears of the loaded ad, or of why the
     * request is invalid, on the main thread.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        final LoadAdError error = AdRequest.check(context, adUnitId, request);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(new InterstitialAd(adUnitId, request));
            }
        });
    }

    public void show(Activity activity) {
        show(activity, null);
    }
}
