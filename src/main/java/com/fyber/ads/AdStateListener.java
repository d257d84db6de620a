/*
 * Watches one ad unit's state changes. When the new state's ordinal is 0 through 4, it removes the
 * entry for its ad-type/integer key from the shared in-flight request map and unregisters itself
 * from the removed unit.
 */
package com.fyber.ads;

import com.fyber.fairbid.internal.Constants;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class AdStateListener implements AdUnitData.StateListener {
    public final AdServices cache;
    public final Pair<Constants.AdType, Integer> adKey;

    @Override
    public final void onStateChanged(AdUnitData.State oldState, AdUnitData.State newState) {
        Intrinsics.checkParameterIsNotNull(oldState, "oldState");
        Intrinsics.checkParameterIsNotNull(newState, "newState");
        int ordinal = newState.ordinal();
        // Only these five ordinals trigger removal; any higher ordinal leaves the map entry and
        // the listener in place.
        if (ordinal == 0 || ordinal == 1 || ordinal == 2 || ordinal == 3 || ordinal == 4) {
            AdUnitData adUnitData = this.cache.inFlightRequests.remove(this.adKey);
            if (adUnitData != null) {
                // Nothing is unregistered when the key was already gone, so a repeated callback is
                // harmless.
                adUnitData.removeListener(this);
            }
        }
    }

    public AdStateListener(AdServices cache, Pair<? extends Constants.AdType, Integer> adKey) {
        this.cache = cache;
        this.adKey = (Pair<Constants.AdType, Integer>) adKey;
    }
}
