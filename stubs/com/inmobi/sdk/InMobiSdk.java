// Stand-in for InMobi's com.inmobi.sdk.InMobiSdk, written from the SDK core's network adapter (the only caller that starts the SDK).
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/** Starts the SDK with the publisher's account id; ads load only once it has started. */
public final class InMobiSdk {
    /** The version of this stand-in. */
    private static final String VERSION = "1.0.0";

    private static volatile boolean initialized;

    /** Starts the SDK; the outcome reaches the listener on the main thread. An empty account id fails. */
    public static void init(Context context, String accountId, JSONObject consentObject, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null || accountId == null || accountId.isEmpty()) {
                listener.onInitializationComplete(new Error("Account id cannot be empty"));
            } else {
                initialized = true;
                listener.onInitializationComplete(null);
            }
        });
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }

    public static String getVersion() {
        return VERSION;
    }
}
