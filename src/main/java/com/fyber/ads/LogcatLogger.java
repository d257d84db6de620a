/*
 * Stateless LogSink singleton that writes each message to Android logcat under the tag DT, with a
 * fixed priority for each method.
 */
package com.fyber.ads;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class LogcatLogger implements LogSink {

    public static final LogcatLogger INSTANCE = new LogcatLogger();

    @Override
    public final void logDebug(String message) {
        // A null message is rejected with a Kotlin null-check exception before anything is logged.
        Intrinsics.checkNotNullParameter(message, "message");

        Log.d("DT", message);
    }

    @Override
    public final void logInfo(String message) {
        Intrinsics.checkNotNullParameter(message, "message");

        Log.w("DT", message);
    }

    @Override
    public final void logWarning(String message) {
        Intrinsics.checkNotNullParameter(message, "message");

        Log.e("DT", message);
    }
}
