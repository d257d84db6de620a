// Stand-in for Amazon APS's com.amazon.device.ads.AdRegistration, written from the SDK core's callers.
package com.amazon.device.ads;

import android.content.Context;

/**
 * Registers the app with APS under its app key; APS ads render only once it is registered.
 */
public class AdRegistration {
    private static final String VERSION = "aps-android-9.10.2";
    private static volatile AdRegistration instance;

    private AdRegistration() {
    }

    /** Registers the app the first time it is called with an app key; an empty key or no context registers nothing. */
    public static AdRegistration getInstance(String appKey, Context context) {
        if (instance == null && appKey != null && !appKey.isEmpty() && context != null) {
            instance = new AdRegistration();
        }
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static String getVersion() {
        return VERSION;
    }
}
