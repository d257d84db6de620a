package com.fyber.ads;

import com.hyprmx.android.sdk.placement.RewardedPlacementListener;

public final class RewardedPlacementListenerImpl implements RewardedPlacementListener {

    /**
     * Single shared instance; the class keeps no per-placement state.
     */
    public static final RewardedPlacementListenerImpl INSTANCE = new RewardedPlacementListenerImpl();

    public static final CachedInterstitialRegistry defaultListener =
            CachedInterstitialRegistry.INSTANCE;

}
