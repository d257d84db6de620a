/*
 * Prefixes debug logs with the calling thread name, a descriptor and the hex identity hash of a
 * chosen object, after running the message through a supplied formatter. The two log methods pass
 * lambdas to Logger.debug that call the static builders, and the builders assemble the line.
 */
package com.fyber.ads;

import com.fyber.fairbid.internal.Logger;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

public final class PrefixedLogger {
    public final String objectHash;
    public final Function1<String, String> formatLog;
    public final String loggerDescriptor;

    public static final String buildLogLine(PrefixedLogger logger, String message) {
        // For example, descriptor "Ad", hash "1f" and message "x" on thread main give "main: Ad
        // (1f) - " followed by formatLog applied to "x".
        String str = Thread.currentThread().getName() + ": " + logger.loggerDescriptor + " (" + logger.objectHash + ") - " + ((String) logger.formatLog.invoke(message));
        return str;
    }

    public static final String buildFormattedLogLine(PrefixedLogger logger, String format, Object[] args) {
        // Locale.ENGLISH keeps number formatting the same whatever the device locale is.
        Locale locale = Locale.ENGLISH;
        Object[] formatArgs = Arrays.copyOf(args, args.length);
        String message = String.format(locale, format, (Object []) formatArgs);
        String str = Thread.currentThread().getName() + ": " + logger.loggerDescriptor + " (" + logger.objectHash + ") - " + ((String) logger.formatLog.invoke(message));
        return str;
    }

    public PrefixedLogger(final String loggerDescriptor, final Object objectLogger, final Function1<? super String, String> formatLog) {
        super();
        this.loggerDescriptor = loggerDescriptor;
        this.formatLog = (Function1<String, String>) formatLog;

        // Uses the identity hash rather than hashCode, so an overridden hashCode does not affect
        // the prefix.
        String hex = Integer.toHexString(System.identityHashCode(objectLogger));
        this.objectHash = hex;
    }

    public final void logMessage(final String message) {
        Logger.debug(() -> {
            return PrefixedLogger.buildLogLine(this, message);
        });
    }

    public final void logFormatted(final String format, final Object... args) {
        Logger.debug(() -> {
            return PrefixedLogger.buildFormattedLogLine(this, format, args);
        });
    }
}
