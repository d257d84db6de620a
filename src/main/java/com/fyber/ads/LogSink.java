/*
 * Logging target with separate methods for debug, info and warning messages.
 */
package com.fyber.ads;

public interface LogSink {

    void logDebug(String message);

    void logInfo(String message);

    void logWarning(String message);
}
