/*
 * Singleton LogSink that sends debug, info and warning messages to SdkLogger under one fixed tag,
 * so all offer wall log lines share it. A null message is rejected before logging.
 */
package com.fyber.ads;

import com.fyber.utils.SdkLogger;

import kotlin.jvm.internal.Intrinsics;

public final class OfferWallLogger implements LogSink {
    public static final OfferWallLogger INSTANCE = new OfferWallLogger();

    @Override
    public final void logDebug(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        SdkLogger.debug("OfferWall SDK", message);
    }

    @Override
    public final void logInfo(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        SdkLogger.info("OfferWall SDK", message);
    }

    @Override
    public final void logWarning(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        SdkLogger.warning("OfferWall SDK", message);
    }
}
