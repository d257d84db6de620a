// Stand-in for Amazon APS's com.amazon.device.ads.DTBAdInterstitial, written from the SDK core's callers.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class DTBAdInterstitial {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DTBAdInterstitialListener listener;
    /** The view the interstitial's ad is loaded into; the callbacks report it. */
    private final DTBAdView adView;
    private boolean loaded;

    public DTBAdInterstitial(Activity activity, DTBAdInterstitialListener listener) {
        this.listener = listener;
        this.adView = new DTBAdView(activity, null);
    }

    /**
     * Loads the interstitial won by the bid described by bidInfo; an empty bid has nothing to load, and nothing
     * loads before the app is registered with APS.
     */
    public void fetchAd(String bidInfo) {
        boolean hasBid = bidInfo != null && !bidInfo.isEmpty() && AdRegistration.isInitialized();
        loaded = false;
        mainHandler.post(() -> {
            loaded = hasBid;
            if (hasBid) {
                listener.onAdLoaded(adView);
            } else {
                listener.onAdFailed(adView);
            }
        });
    }

    /**
     * Shows the loaded interstitial once: it opens, a video plays to the end, and with
     * no one there to close it, it closes itself. An interstitial that is not loaded is not shown.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainHandler.post(() -> listener.onAdOpen(adView));
        mainHandler.post(() -> listener.onVideoCompleted(adView));
        mainHandler.post(() -> listener.onAdClosed(adView));
    }
}
