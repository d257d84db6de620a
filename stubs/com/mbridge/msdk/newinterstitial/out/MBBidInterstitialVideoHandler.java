// Stand-in for Mintegral's com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler, written from the SDK core's callers.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

public class MBBidInterstitialVideoHandler {
    private final Context context;
    private final String placementId;
    private final String unitId;
    private int muteState;

    /** An interstitial won by a bid for the unit unitId; placementId may be null. */
    public MBBidInterstitialVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    /** Sets whether the video plays muted (the SDK's mute constant, 1 muted, 2 not muted). */
    public void playVideoMute(int muteState) {
        this.muteState = muteState;
    }
}
