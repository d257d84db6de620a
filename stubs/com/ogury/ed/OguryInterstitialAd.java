// Stand-in for Ogury's com.ogury.ed.OguryInterstitialAd, written from the SDK core's callers.
package com.ogury.ed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ogury.core.OguryError;
import com.ogury.sdk.Ogury;

public class OguryInterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String adUnitId;
    private OguryInterstitialAdListener listener;
    /** Set by a completed load. */
    private boolean loaded;

    public OguryInterstitialAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void setListener(OguryInterstitialAdListener listener) {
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
     * Shows the loaded interstitial once; with no one there to close it, it closes itself. An ad that is not
     * loaded is not shown.
     */
    public void show() {
        if (!loaded) {
            Log.w("Ogury", "OguryInterstitialAd for ad unit " + adUnitId + " not shown: no ad is loaded");
            OguryInterstitialAdListener target = listener;
            if (target != null) {
                mainHandler.post(() -> target.onAdError(new OguryError(OguryError.AD_NOT_LOADED, "No ad is loaded")));
            }
            return;
        }
        loaded = false;
        OguryInterstitialAdListener target = listener;
        if (target != null) {
            mainHandler.post(target::onAdDisplayed);
            mainHandler.post(target::onAdClosed);
        }
    }
}
