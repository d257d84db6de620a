// Stand-in for HyprMX's com.hyprmx.android.BuildConfig, written from the SDK core's network adapter (which reads VERSION_NAME by reflection).
package com.hyprmx.android;

public final class BuildConfig {
    /** The version of this stand-in. */
    public static final String VERSION_NAME = "1.0.0";
}
