// Stand-in for Mintegral's com.mbridge.msdk.out.MBBidRewardVideoHandler, written from the SDK core's callers.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBBidRewardVideoHandler extends RewardVideoHandlerBase {

    /** A rewarded video won by a bid for the unit unitId; placementId may be null. */
    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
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
