// Stand-in for Amazon APS's com.amazon.device.ads.DTBAdView, written from the SDK core's callers.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class DTBAdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DTBAdBannerListener listener;
    private boolean loaded;

    public DTBAdView(Context context, DTBAdBannerListener listener) {
        super(context);
        this.listener = listener;
        setOnClickListener(v -> {
            if (loaded && this.listener != null) {
                this.listener.onAdClicked(this);
            }
        });
    }

    /**
     * Loads the banner won by the bid described by bidInfo; an empty bid has nothing to load, and nothing loads
     * before the app is registered with APS.
     */
    public void fetchAd(String bidInfo) {
        loaded = false;
        boolean hasBid = bidInfo != null && !bidInfo.isEmpty() && AdRegistration.isInitialized();
        mainHandler.post(() -> {
            loaded = hasBid;
            if (listener == null) {
                return;
            }
            if (hasBid) {
                listener.onAdLoaded(this);
            } else {
                listener.onAdFailed(this);
            }
        });
    }
}
