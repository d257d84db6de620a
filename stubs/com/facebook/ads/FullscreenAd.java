// Stand-in: what Meta Audience Network's InterstitialAd and RewardedVideoAd share; not a class of the SDK.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

abstract class FullscreenAd<L extends AdListener> implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private L listener;
    /** Set by a completed load, cleared by show. */
    private boolean loaded;

    FullscreenAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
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
            Log.w(getClass().getSimpleName(), "Not shown: no ad is loaded");
            return false;
        }
        loaded = false;
        final L target = listener;
        mainHandler.post(() -> {
            if (target != null) {
                play(target);
            }
        });
        return true;
    }

    /** Tells the listener, on the main thread, of the shown ad from its display to its close. */
    abstract void play(L listener);
}
