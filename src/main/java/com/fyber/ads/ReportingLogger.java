/*
 * Singleton LogSink that picks a destination for each message at call time: the FairBid log bridge
 * once FairBid has started, otherwise the offer wall logger once the offer wall has started, else
 * Logcat. Because the choice is made on each call, messages logged before startup go to Logcat and
 * later ones follow whichever part of the SDK is running.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.OfferWall;

public final class ReportingLogger implements LogSink {
    public static final ReportingLogger INSTANCE = new ReportingLogger();

    @Override
    public final void logDebug(String message) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        LogSink logSink;
        // FairBid wins when both are started; the same order is repeated in logInfo and logWarning
        // and should stay in step.
        if (com.fyber.FairBidSdk.isStarted()) {
            logSink = LogBridge.INSTANCE;
        } else if (OfferWall.isStarted$fairbid_sdk_release()) {
            logSink = OfferWallLogger.INSTANCE;
        } else {
            logSink = LogcatLogger.INSTANCE;
        }
        logSink.logDebug(message);
    }

    @Override
    public final void logInfo(String message) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        LogSink logSink;
        if (com.fyber.FairBidSdk.isStarted()) {
            logSink = LogBridge.INSTANCE;
        } else if (OfferWall.isStarted$fairbid_sdk_release()) {
            logSink = OfferWallLogger.INSTANCE;
        } else {
            logSink = LogcatLogger.INSTANCE;
        }
        logSink.logInfo(message);
    }

    @Override
    public final void logWarning(String message) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        LogSink logSink;
        if (com.fyber.FairBidSdk.isStarted()) {
            logSink = LogBridge.INSTANCE;
        } else if (OfferWall.isStarted$fairbid_sdk_release()) {
            logSink = OfferWallLogger.INSTANCE;
        } else {
            logSink = LogcatLogger.INSTANCE;
        }
        logSink.logWarning(message);
    }
}
