/*
 * Maps an ad unit config to a two-element list of its placement id followed by its priority as a
 * string; a shared INSTANCE is provided.
 */
package com.fyber.ads;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PlacementIdsMapper extends Lambda<List<String>> implements Function1<AdUnitConfig, List<String>> {
    public static final PlacementIdsMapper INSTANCE = new PlacementIdsMapper();

    public PlacementIdsMapper() {
        super(1);
    }

    @Override
    public final List<String> invoke(final AdUnitConfig adUnitConfig) {
        Intrinsics.checkNotNullParameter(adUnitConfig, "it");
        // For example, placement "123" with priority 2 gives ["123", "2"].
        return CollectionsKt.listOf(new String[]{adUnitConfig.placementId, String.valueOf(adUnitConfig.priority)});
    }
}
