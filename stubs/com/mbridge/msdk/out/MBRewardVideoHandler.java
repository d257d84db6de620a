// Stand-in for Mintegral's com.mbridge.msdk.out.MBRewardVideoHandler, written from the SDK core's callers.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler extends RewardVideoHandlerBase {

    /** A rewarded video for the unit unitId; placementId may be null. */
    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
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
