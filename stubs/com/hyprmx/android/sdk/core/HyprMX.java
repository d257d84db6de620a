// Stand-in for HyprMX's com.hyprmx.android.sdk.core.HyprMX, written from the SDK core's callers.
package com.hyprmx.android.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyprmx.android.sdk.consent.ConsentStatus;
import com.hyprmx.android.sdk.placement.Placement;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one placement per name. The SDK is one object, INSTANCE; its placements and banners have ads only once
 * it has been initialised.
 */
public final class HyprMX implements HyprMXIf {
    public static final HyprMX INSTANCE = new HyprMX();

    private static volatile boolean initialized;

    private final Map<String, Placement> placements = new HashMap<>();

    public synchronized Placement getPlacement(String placementName) {
        return placements.computeIfAbsent(placementName, Placement::new);
    }

    /**
     * Initialises the SDK; the outcome reaches the listener on the main thread. An empty distributor id or user id
     * fails.
     */
    public void initialize(Context context, String distributorId, String userId, ConsentStatus consentStatus,
                           boolean ageRestrictedUser, HyprMXInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null || distributorId == null || distributorId.isEmpty() || userId == null || userId.isEmpty()) {
                listener.initializationFailed();
            } else {
                initialized = true;
                listener.initializationComplete();
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }
}
