// Stand-in for Mintegral's com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler, written from the SDK core's callers.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

public class MBBidInterstitialVideoHandler extends InterstitialHandlerBase {

    /** An interstitial won by a bid for the unit unitId; placementId may be null. */
    public MBBidInterstitialVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    /** Loads the ad the bid token won. */
    public void loadFromBid(String token) {
        loadAd(true, token);
    }

    public boolean isBidReady() {
        return ready;
    }

    public void showFromBid() {
        showAd();
    }
}
