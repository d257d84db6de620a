// Stand-in for Meta Audience Network's com.facebook.ads.AdView, written from the SDK core's callers.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * A banner view for one placement: loadAd loads it once Audience Network is started, and it is on screen, so
 * its impression follows. A tap on a loaded banner is its click. The listener hears on the main thread.
 */
public class AdView extends FrameLayout implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;
    private boolean loaded;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onAdClicked(this);
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError error = AudienceNetworkAds.checkLoad(getContext(), placementId);
        final AdError loadError = error == null && adSize == null ? new AdError(1002, "No ad size was given") : error;
        mainHandler.post(() -> {
            loaded = loadError == null;
            if (listener == null) {
                return;
            }
            if (loadError != null) {
                listener.onError(this, loadError);
            } else {
                listener.onAdLoaded(this);
                listener.onLoggingImpression(this);
            }
        });
    }

    public void destroy() {
        loaded = false;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
