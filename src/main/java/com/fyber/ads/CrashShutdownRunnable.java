/*
 * Wraps a task so that any Throwable it raises shuts the SDK down instead of propagating. On
 * failure it logs the error and reports it through the crash reporter, shutting the given executor
 * down once the report is done. It then disables the SDK; in debug builds it also ends the process
 * after a delay. Without an application context, it skips the report and shuts the executor down
 * at once.
 */
package com.fyber.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.FairBidSdk;
import com.fyber.fairbid.internal.CoreServices;
import com.fyber.fairbid.internal.DevLogger;
import com.fyber.fairbid.internal.FairBidState;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.internal.Utils;
import com.fyber.fairbid.mediation.adapter.AdapterPool;

import java.util.concurrent.ExecutorService;

public final class CrashShutdownRunnable implements Runnable {

    public final Runnable task;
    public final ExecutorService executor;

    public CrashShutdownRunnable(final Runnable task, final ExecutorService executor) {
        this.task = task;
        this.executor = executor;
    }

    @Override
    public final void run() {
        try {
            // Only the failure path does anything more, since a normal return leaves nothing to
            // do.
            this.task.run();
        } catch (final Throwable error) {
            DevLogger.error(error, "FairBid has encountered an error and is shutting down in 5 seconds.");

            final ServiceLocator serviceLocator = ServiceLocator.instance;
            final CoreServices internals = ServiceLocator.services;
            final Context applicationContext = internals.getContextReference().getApplicationContext();

            if (applicationContext != null) {
                // The adapter pool is attached to the report only after the SDK has started;
                // before that, null is passed.
                final AdapterPool adapterPool = FairBidSdk.hasStarted() ? serviceLocator.getAdapterPool() : null;
                // The executor is shut down only in the reporter's completion callback, so the
                // report can still use it.
                internals.getCrashReporter().reportErrorAndRetry(error, adapterPool, true, () -> {
                    executor.shutdown();
                });
            } else {
                // With no context, there is no report to wait for, so the executor stops at once.
                executor.shutdown();
            }

            ((FairBidState) internals.fairBidState.getValue()).disableSDK();

            // In debug builds the process is killed after 5 seconds
            if (applicationContext != null && Utils.isDebug(applicationContext)) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    System.exit(0);
                }, 5_000L);
            }
        }
    }
}
