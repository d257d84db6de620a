package com.fyber.fairbid.internal;

import android.util.Log;

/**
 * Log for messages the app developer must see: they are written whether debug logging is on or
 * not.
 */
public final class DevLogger {

    private DevLogger() {
    }

    public static void error(Throwable error, String message) {
        Log.e(Logger.TAG, message, error);
    }
}
