package com.fyber.utils;

import android.util.Log;

/**
 * Logcat output of the offer wall layer, one method per level, each under the caller's tag.
 */
public final class SdkLogger {

    private SdkLogger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
