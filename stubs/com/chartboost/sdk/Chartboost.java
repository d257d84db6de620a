// Stand-in for Chartboost's com.chartboost.sdk.Chartboost, written from the SDK core's network adapter (the only caller that starts the SDK).
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;

/**
 * Starts the SDK with the app's credentials; the callback reaches onStarted on the main thread. The ads of this
 * stand-in do not wait for a start, as the mediation layer caches them without one.
 */
public final class Chartboost {
    /** The version of this stand-in. */
    private static final String SDK_VERSION = "1.0.0";

    /** Starts the SDK; an empty app id or app signature fails with INVALID_CREDENTIALS. */
    public static void startWithAppId(Context context, String appId, String appSignature, StartCallback onStarted) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null || appId == null || appId.isEmpty() || appSignature == null || appSignature.isEmpty()) {
                onStarted.onStartCompleted(new StartError(StartError.Code.INVALID_CREDENTIALS,
                        new IllegalArgumentException("The app id and the app signature must not be empty")));
            } else {
                onStarted.onStartCompleted(null);
            }
        });
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
