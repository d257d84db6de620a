// Stand-in for Meta Audience Network's com.facebook.ads.InterstitialAd, written from the SDK core's callers.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * An interstitial for one placement: loadAd loads it once Audience Network is started; show plays it once and,
 * with no person to close it, it closes itself. The listener hears on the main thread.
 */
public class InterstitialAd implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    /** Set by a completed load, cleared by show. */
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final AdError error = AudienceNetworkAds.checkLoad(context, placementId);
        mainHandler.post(() -> {
            loaded = error == null;
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onError(this, error);
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows the loaded ad once; returns false, showing nothing, when no ad is loaded. */
    public boolean show() {
        if (!loaded) {
            Log.w("InterstitialAd", "Not shown: no ad is loaded");
            return false;
        }
        loaded = false;
        final InterstitialAdListener interstitialListener = listener;
        mainHandler.post(() -> {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialDisplayed(this);
                interstitialListener.onLoggingImpression(this);
                interstitialListener.onInterstitialDismissed(this);
            }
        });
        return true;
    }
}
