/*
 * Function0 supplier for the lazy in MyTargetCachedRewardedAd: each invoke() builds a new
 * RewardedAd from the slot id and the cached ad's context, which is read at call time rather than
 * at construction.
 */
package com.fyber.ads;

import com.my.target.ads.RewardedAd;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RewardedAdCreator extends Lambda implements Function0 {
    public final int slotId;
    public final MyTargetCachedRewardedAd cachedAd;

    @Override
    public final Object invoke() {
        return new RewardedAd(this.slotId, cachedAd.context);
    }

    public RewardedAdCreator(int slotId, MyTargetCachedRewardedAd cachedAd) {
        super(0);
        this.slotId = slotId;
        this.cachedAd = cachedAd;
    }
}
