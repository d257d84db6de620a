// Stand-in for AppLovin's com.applovin.sdk.AppLovinSdkSettings, written from the SDK core's callers.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdkSettings {
    private boolean muted;

    public AppLovinSdkSettings(Context context) {
    }

    /** Whether the ads play without sound. */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
