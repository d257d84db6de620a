/*
 * Uncaught-exception handler that reports the first crash to the SDK crash reporter and then
 * passes it to the previously installed handler. The report includes the adapter pool when the
 * FairBid SDK has started, passes null when only the OfferWall has started, and is skipped when
 * neither has started. Exceptions thrown while reporting are printed and swallowed, and the
 * previous handler still runs.
 */
package com.fyber.ads;

import com.fyber.FairBidSdk;
import com.fyber.fairbid.ads.OfferWall;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.mediation.adapter.AdapterPool;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

public final class SdkCrashReporter implements Thread.UncaughtExceptionHandler {
    /**
     * May be null, in which case the crash is reported but not forwarded anywhere.
     */
    public final Thread.UncaughtExceptionHandler defaultHandler;
    public final AtomicBoolean reporting = new AtomicBoolean(false);

    public SdkCrashReporter(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.defaultHandler = uncaughtExceptionHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable exception) {
        Intrinsics.checkNotNullParameter(thread, "thread");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Only the first exception is reported. Later calls are only forwarded to the
        // default handler.
        if (this.reporting.compareAndSet(false, true)) {
            // The outer catch handles Throwables that are not Exceptions. It still forwards the
            // crash to the previous handler, then rethrows that Throwable.
            try {
                try {
                    if (FairBidSdk.isStarted()) {
                        AdapterPool value = ServiceLocator.INSTANCE.getAdapterPool();
                        ServiceLocator.services.getCrashReporter().reportError(exception, value);
                    } else if (OfferWall.isStarted$fairbid_sdk_release()) {
                        ServiceLocator.services.getCrashReporter().reportError(exception, null);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Throwable th) {
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler2 = this.defaultHandler;
                if (uncaughtExceptionHandler2 != null) {
                    uncaughtExceptionHandler2.uncaughtException(thread, exception);
                }
                throw th;
            }
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(thread, exception);
            }
        } else if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, exception);
        }
    }
}
