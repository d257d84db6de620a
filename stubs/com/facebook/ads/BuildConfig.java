// Stand-in for Meta Audience Network's com.facebook.ads.BuildConfig, written from the SDK core's callers.
package com.facebook.ads;

public final class BuildConfig {
    public static final String VERSION_NAME = "6.16.0";

    private BuildConfig() {
    }
}
