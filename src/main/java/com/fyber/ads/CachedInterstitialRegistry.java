/*
 * Holds one shared registry whose two getters hand out static, insertion-ordered maps keyed by
 * string, one for loaded cached ads and one for ads still pending.
 */
package com.fyber.ads;

import java.util.LinkedHashMap;

public final class CachedInterstitialRegistry implements AdRegistry<CachedAd> {
    public static final CachedInterstitialRegistry INSTANCE = new CachedInterstitialRegistry();
    public static final LinkedHashMap loadedInstances = new LinkedHashMap<String, CachedAd>();
    public static final LinkedHashMap pendingInstances = new LinkedHashMap<String, CachedAd>();

    @Override
    public LinkedHashMap getActiveMap() {
        return loadedInstances;
    }

    @Override
    public LinkedHashMap getPendingMap() {
        return pendingInstances;
    }
}
