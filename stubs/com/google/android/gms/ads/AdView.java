// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView, written from the SDK core's callers.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A banner view: loadAd checks the request's settings and reports to the listener on the main thread. */
public final class AdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
        // A tap on a loaded banner is its click.
        setOnClickListener(v -> {
            AdListener listener = adListener;
            if (loaded && listener != null) {
                listener.onAdClicked();
            }
        });
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final String problem;
        if (adUnitId == null || adUnitId.isEmpty()) {
            problem = "Invalid request: the ad unit ID is not set.";
        } else if (adSize == null) {
            problem = "Invalid request: the ad size is not set.";
        } else if (request == null) {
            problem = "Invalid request: the ad request is null.";
        } else {
            problem = null;
        }
        loaded = problem == null;
        mainHandler.post(() -> {
            AdListener listener = adListener;
            if (listener == null) {
                return;
            }
            if (problem != null) {
                listener.onAdFailedToLoad(new LoadAdError(1, problem, "com.google.android.gms.ads"));
            } else {
                // The banner is on screen as soon as it has loaded, so its impression follows.
                listener.onAdLoaded();
                listener.onAdImpression();
            }
        });
    }

    public void destroy() {
        loaded = false;
        adListener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
