// Stand-in for Mintegral's com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler, written from the SDK core's callers.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

public class MBNewInterstitialHandler extends InterstitialHandlerBase {

    /** An interstitial for the unit unitId; placementId may be null. */
    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    /** Loads an ad for the unit. */
    public void load() {
        loadAd(false, null);
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        showAd();
    }
}
