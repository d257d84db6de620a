// Stand-in for Vungle's com.vungle.warren.BuildConfig, written from the SDK core's callers (which read VERSION_NAME by reflection).
package com.vungle.warren;

public final class BuildConfig {
    /** The version of this stand-in. */
    public static final String VERSION_NAME = "1.0.0";
}
