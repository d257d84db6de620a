// Stand-in for Mintegral's com.mbridge.msdk.out.MBRewardVideoHandler, written from the SDK core's callers.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler {
    private final Context context;
    private final String placementId;
    private final String unitId;
    private int muteState;

    /** A rewarded video for the unit unitId; placementId may be null. */
    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    /** Sets whether the video plays muted (the SDK's mute constant, 1 muted, 2 not muted). */
    public void playVideoMute(int muteState) {
        this.muteState = muteState;
    }
}
