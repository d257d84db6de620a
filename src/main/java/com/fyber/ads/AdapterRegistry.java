/*
 * Process-wide registry whose single INSTANCE hands out two shared static LinkedHashMaps, with
 * instanceMap returned as the active map and instanceExtras returned as the pending map.
 */
package com.fyber.ads;

import java.util.LinkedHashMap;

public final class AdapterRegistry implements AdRegistry<HyprMxCachedInterstitialAd> {
    public static final AdapterRegistry INSTANCE = new AdapterRegistry();
    public static final LinkedHashMap instanceMap = new LinkedHashMap<>();
    public static final LinkedHashMap instanceExtras = new LinkedHashMap<>();

    @Override
    public final LinkedHashMap getActiveMap() {
        return instanceMap;
    }

    @Override
    public final LinkedHashMap getPendingMap() {
        return instanceExtras;
    }
}
