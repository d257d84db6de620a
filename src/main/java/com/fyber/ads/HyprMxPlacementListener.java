package com.fyber.ads;

import com.hyprmx.android.sdk.placement.PlacementListener;

public final class HyprMxPlacementListener implements PlacementListener {

    public static final HyprMxPlacementListener INSTANCE = new HyprMxPlacementListener();

    public static final AdapterRegistry DEFAULT_CALLBACKS = AdapterRegistry.INSTANCE;

}
