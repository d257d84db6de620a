// Stand-in for myTarget's com.my.target.ads.RewardedAd, written from the SDK core's callers.
package com.my.target.ads;

import android.content.Context;

/** A rewarded ad for one slot; callbacks reach its listener on the main thread. */
public final class RewardedAd extends FullscreenAd<RewardedAd, RewardedAd.RewardedAdListener> {

    public RewardedAd(int slotId, Context context) {
        super(slotId, context);
    }

    public interface RewardedAdListener extends FullscreenAd.Listener<RewardedAd> {
    }
}
