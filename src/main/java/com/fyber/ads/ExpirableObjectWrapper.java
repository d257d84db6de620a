/*
 * Tracks an auction's expiry: the constructor starts a future that fails with a timeout when the
 * auction's expiry time arrives, and its completion invalidates the auction and tells registered
 * listeners whether it expired or was cancelled. Listeners added before completion are queued and
 * drained once by the completion handler; listeners added after completion are called directly
 * with the recorded outcome. The completion handler and addListener both lock the wrapper, so each
 * listener is either queued before the drain or answered directly.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.FutureUtils;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.Utils;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;

public final class ExpirableObjectWrapper {
    public final Utils.ClockHelper clockHelper;
    /**
     * Listeners waiting for completion; guarded by the wrapper's monitor and emptied when the
     * future completes.
     */
    public final ArrayList<ExpirationListener> listeners;
    public final Expirable expirable;
    /**
     * Timeout-wrapped future: a timeout failure means the auction expired, any other completion
     * counts as cancellation.
     */
    public final SettableFuture<Void> expirationFuture;

    public interface ExpirationListener {
        void onCanceled();

        void onExpired();
    }

    public ExpirableObjectWrapper(AuctionData auctionData, Utils.ClockHelper clockHelper, ScheduledExecutorService scheduledExecutorService) {
        this.expirable = auctionData;
        this.clockHelper = clockHelper;
        this.listeners = new ArrayList<>();
        SettableFuture<Void> create = SettableFuture.create();
        // The delay is expiry minus now; an expiry 30000 ms after the current time gives a 30000
        // ms timeout.
        SettableFuture timeoutFuture = FutureUtils.withTimeout(create, scheduledExecutorService, auctionData.getExpiryMs() - Utils.ClockHelper.getCurrentTimeMillis(), TimeUnit.MILLISECONDS);
        // The completion handler runs on the scheduled executor, not on the thread that completes
        // the future.
        FutureUtils.addListener(timeoutFuture, scheduledExecutorService, (SettableFuture.Listener<Void>) (result, throwable) -> onExpirationComplete(this, result, throwable));
        this.expirationFuture = timeoutFuture;
    }

    public static final void onExpirationComplete(ExpirableObjectWrapper expirableObjectWrapper, Void result, Throwable throwable) {
        // Only a timeout counts as expiry; normal completion or any other failure is treated as
        // cancellation, and both paths invalidate the auction.
        boolean expired = FutureUtils.isTimeoutException(throwable);
        if (expired) {
            expirableObjectWrapper.expirable.invalidate();
            Logger.debug("ExpirableObjectWrapper - AuctionData - Expiration reached - started at " + DebugInfo.formatDuration(expirableObjectWrapper.expirable.getStartTimeMs()) + " for " + DebugInfo.formatDuration(expirableObjectWrapper.expirable.getDurationMs()));
        } else {
            // Remaining time is computed before invalidate() and used only for the log line.
            long remainingMs = expirableObjectWrapper.expirable.getExpiryMs() - System.currentTimeMillis();
            expirableObjectWrapper.expirable.invalidate();
            Logger.debug("ExpirableObjectWrapper - AuctionData - Canceling the expiration - started at " + DebugInfo.formatDuration(expirableObjectWrapper.expirable.getStartTimeMs()) + " for " + DebugInfo.formatDuration(expirableObjectWrapper.expirable.getDurationMs()) + ", remaining time " + DebugInfo.formatDuration(remainingMs) + " ");
        }
        Iterable<ExpirationListener> listenersCopy;
        // Listeners are copied and cleared under the lock, then called outside it, so callbacks
        // run without holding the monitor and anything added afterwards is answered directly by
        // addListener.
        synchronized (expirableObjectWrapper) {
            listenersCopy = CollectionsKt.toList(expirableObjectWrapper.listeners);
            expirableObjectWrapper.listeners.clear();
        }
        for (ExpirationListener expirationListener : listenersCopy) {
            if (expired) {
                expirationListener.onExpired();
            } else {
                expirationListener.onCanceled();
            }
        }
    }

    public final synchronized void addListener(ExpirationListener expirationListener) {
        // Once done, the outcome is replayed at once: a normal get() means cancelled, a timeout
        // failure means expired, any other failure means cancelled.
        if (this.expirationFuture.isDone()) {
            Throwable failure = null;
            try {
                this.expirationFuture.get();
                expirationListener.onCanceled();
            } catch (Throwable th) {
                failure = th;
            }
            if (failure != null) {
                if (FutureUtils.isTimeoutException(failure)) {
                    expirationListener.onExpired();
                } else {
                    expirationListener.onCanceled();
                }
            }
        } else {
            this.listeners.add(expirationListener);
        }
    }
}
