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
    private String bidInfo;

    public DTBAdInterstitial(Activity activity, DTBAdInterstitialListener listener) {
        this.listener = listener;
        this.adView = new DTBAdView(activity, null);
    }

    /** Loads the interstitial won by the bid described by bidInfo; an empty bid has nothing to load. */
    public void fetchAd(String bidInfo) {
        this.bidInfo = bidInfo;
        boolean hasBid = bidInfo != null && !bidInfo.isEmpty();
        mainHandler.post(() -> {
            if (hasBid) {
                listener.onAdLoaded(adView);
            } else {
                listener.onAdFailed(adView);
            }
        });
    }
}
