// Stand-in for HyprMX's com.hyprmx.android.sdk.core.HyprMX, written from the SDK core's callers.
package com.hyprmx.android.sdk.core;

import com.hyprmx.android.sdk.placement.Placement;

import java.util.HashMap;
import java.util.Map;

/** Hands out one placement per name. No caller starts the SDK, so placements do not wait for a start. */
public final class HyprMX implements HyprMXIf {
    private final Map<String, Placement> placements = new HashMap<>();

    public synchronized Placement getPlacement(String placementName) {
        return placements.computeIfAbsent(placementName, Placement::new);
    }
}
