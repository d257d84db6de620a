// Stand-in for ironSource's com.ironsource.mediationsdk.utils.IronSourceUtils, written from the SDK core's network adapter.
package com.ironsource.mediationsdk.utils;

public final class IronSourceUtils {
    /** The version of this stand-in. */
    private static final String SDK_VERSION = "1.0.0";

    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
