// Stand-in for Ogury's com.ogury.ed.OguryOptinVideoAd, written from the SDK core's callers.
package com.ogury.ed;

import android.content.Context;
import android.util.Log;

public class OguryOptinVideoAd {
    private final Context context;
    private final String adUnitId;
    /** Set by a completed load; no caller loads, so it stays false and show() refuses. */
    private boolean loaded;

    public OguryOptinVideoAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded opt-in video once; an ad that is not loaded is not shown. */
    public void show() {
        if (!loaded) {
            Log.w("Ogury", "OguryOptinVideoAd for ad unit " + adUnitId + " not shown: no ad is loaded");
            return;
        }
        loaded = false;
    }
}
