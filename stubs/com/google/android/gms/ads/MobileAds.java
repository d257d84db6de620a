// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds, written from the SDK core's callers.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Starts the SDK. Ads load without it too (the SDK starts itself on the first request); the
 * listener hears of the start on the main thread.
 */
public final class MobileAds {
    private static volatile boolean appMuted;
    private static volatile RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static String getVersionString() {
        return "22.6.0";
    }

    /** Whether the ads play without sound; it applies to the ads shown from now on. */
    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    /** The configuration applies to the requests made from now on. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("A context is needed to initialize the Mobile Ads SDK");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }
}
