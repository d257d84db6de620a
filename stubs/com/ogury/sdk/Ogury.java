// Stand-in for Ogury's com.ogury.sdk.Ogury, written from the SDK core's callers.
package com.ogury.sdk;

import android.util.Log;

/**
 * Starts Ogury for the app's asset key; Ogury's ads load only once it has started.
 */
public class Ogury {
    private static final String SDK_VERSION = "5.6.2";
    private static volatile String assetKey;

    /** Starts Ogury; a configuration with no context or an empty asset key leaves it not started. */
    public static void start(OguryConfiguration configuration) {
        if (configuration == null || configuration.context == null
                || configuration.assetKey == null || configuration.assetKey.isEmpty()) {
            Log.w("Ogury", "Ogury not started: " + (configuration == null || configuration.context == null
                    ? "no context" : "the asset key is empty"));
            return;
        }
        assetKey = configuration.assetKey;
    }

    /** Whether Ogury has started (not public in Ogury; its ads read it). */
    public static boolean isStarted() {
        return assetKey != null;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
