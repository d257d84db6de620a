package com.fyber.fairbid.internal;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

import kotlin.jvm.functions.Function0;

/**
 * The SDK core's log. Debug messages are written only while debug logging is on; info, warning
 * and error messages always are.
 */
public final class Logger {

    public static final String TAG = "SdkCore";

    private static volatile boolean debugLogging = false;

    private Logger() {
    }

    public static void setDebugLogging(boolean enabled) {
        debugLogging = enabled;
    }

    public static void debug(String message) {
        if (debugLogging) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    /**
     * The message is built only when debug logging is on.
     */
    public static void debug(Function0<String> message) {
        if (debugLogging) {
            Log.d(TAG, String.valueOf(message.invoke()));
        }
    }

    public static void debug(String message, Throwable error) {
        if (debugLogging) {
            Log.d(TAG, String.valueOf(message), error);
        }
    }

    /**
     * Formats the message with the arguments, as String.format does, before writing it.
     */
    public static void debug(String format, Object... args) {
        if (debugLogging) {
            Log.d(TAG, safeFormat(format, args));
        }
    }

    /**
     * Same as debug(String, Object...).
     */
    public static void format(String format, Object... args) {
        debug(format, args);
    }

    /**
     * Writes the stack trace of the error at debug level.
     */
    public static void trace(Throwable error) {
        if (debugLogging) {
            Log.d(TAG, Log.getStackTraceString(error));
        }
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, String.valueOf(message), error);
    }

    // A message that is not a valid format string is written as it is.
    private static String safeFormat(String format, Object... args) {
        try {
            return String.format(Locale.ENGLISH, String.valueOf(format), args);
        } catch (IllegalFormatException e) {
            return String.valueOf(format);
        }
    }
}
