// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.init.PAGSdk, written from the SDK core's callers.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Starts Pangle for an app id; its ads load only after a successful start. */
public final class PAGSdk {
    /** Pangle's error code for a start without an app id. */
    private static final int INVALID_APP_ID = 4001;

    private static volatile boolean initSuccess;
    private static volatile Context appContext;

    private PAGSdk() {
    }

    /** Starts Pangle; the callback hears of the outcome on the main thread. */
    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        final String appId = config != null ? config.getAppId() : null;
        final boolean success = context != null && appId != null && !appId.isEmpty();
        initSuccess = success;
        appContext = context != null ? context.getApplicationContext() : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (success) {
                callback.success();
            } else {
                callback.fail(INVALID_APP_ID, "The app id is missing");
            }
        });
    }

    public static String getSDKVersion() {
        return "5.7.0.2";
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** The context Pangle was started with (the stand-in's own, for the views of its ads). */
    public static Context getContext() {
        return appContext;
    }

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }
}
