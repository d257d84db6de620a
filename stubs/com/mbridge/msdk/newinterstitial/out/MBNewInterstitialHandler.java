// Stand-in for Mintegral's com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler, written from the SDK core's callers.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

public class MBNewInterstitialHandler {
    private final Context context;
    private final String placementId;
    private final String unitId;
    private int muteState;

    /** An interstitial for the unit unitId; placementId may be null. */
    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    /** Sets whether the video plays muted (the SDK's mute constant, 1 muted, 2 not muted). */
    public void playVideoMute(int muteState) {
        this.muteState = muteState;
    }
}
