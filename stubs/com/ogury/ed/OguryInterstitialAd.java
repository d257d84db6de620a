// Stand-in for Ogury's com.ogury.ed.OguryInterstitialAd, written from the SDK core's callers.
package com.ogury.ed;

import android.content.Context;
import android.util.Log;

public class OguryInterstitialAd {
    private final Context context;
    private final String adUnitId;
    /** Set by a completed load; no caller loads, so it stays false and show() refuses. */
    private boolean loaded;

    public OguryInterstitialAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded interstitial once; an ad that is not loaded is not shown. */
    public void show() {
        if (!loaded) {
            Log.w("Ogury", "OguryInterstitialAd for ad unit " + adUnitId + " not shown: no ad is loaded");
            return;
        }
        loaded = false;
    }
}
