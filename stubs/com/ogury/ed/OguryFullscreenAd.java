// Stand-in: what Ogury's OguryInterstitialAd and OguryOptinVideoAd share; not a class of the SDK.
package com.ogury.ed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ogury.core.OguryError;
import com.ogury.sdk.Ogury;

abstract class OguryFullscreenAd<L extends OguryAdListener> {
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String adUnitId;
    private L listener;
    /** Set by a completed load. */
    private boolean loaded;

    OguryFullscreenAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    /** Loads an ad for the ad unit; before Ogury has started, or with no ad unit, the load fails. */
    public void load() {
        OguryError error = !Ogury.isStarted()
                ? new OguryError(OguryError.SDK_INIT_NOT_CALLED, "Ogury has not started")
                : adUnitId == null || adUnitId.isEmpty()
                ? new OguryError(OguryError.LOAD_FAILED, "The ad unit id is empty") : null;
        loaded = false;
        mainHandler.post(() -> {
            loaded = error == null;
            if (listener != null) {
                if (error == null) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdError(error);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows the loaded ad once; with no one there to watch, it plays to the end and closes itself. An ad that is
     * not loaded is not shown.
     */
    public void show() {
        L target = listener;
        if (!loaded) {
            Log.w("Ogury", getClass().getSimpleName() + " for ad unit " + adUnitId + " not shown: no ad is loaded");
            if (target != null) {
                mainHandler.post(() -> target.onAdError(new OguryError(OguryError.AD_NOT_LOADED, "No ad is loaded")));
            }
            return;
        }
        loaded = false;
        if (target != null) {
            mainHandler.post(target::onAdDisplayed);
            played(target);
            mainHandler.post(target::onAdClosed);
        }
    }

    /** Told between the display and the close of a shown ad. */
    void played(L target) {
    }
}
