// Stand-in for Meta Audience Network's com.facebook.ads.InterstitialAd, written from the SDK core's callers.
package com.facebook.ads;

import android.util.Log;

public class InterstitialAd implements Ad {
    /** Set by a completed load; no caller loads, so it stays false and show() refuses. */
    private boolean loaded;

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
        return true;
    }
}
