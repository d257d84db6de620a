/*
 * Ties a request's outcome to a retry schedule. The task, a BackoffPolicy built from
 * retryDelaysSeconds and the executor are handed to RetryScheduler. Success invokes the supplied
 * callback, and failure calls the inherited run() again.
 */
package com.fyber.ads;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Retries a given task with increasing delays.
 */
public final class RetryingTask extends RetryScheduler implements ListenableResponseHandler.Listener {

    /**
     * Available retry delays, in seconds
     */
    public static final long[] retryDelaysSeconds = new long[]{10, 20, 40, 80, 160, 300};
    public final Function0<Unit> successCallback;

    public RetryingTask(Runnable task, ScheduledExecutorService executorService, Function0<Unit> success) {
        // The delays are 10, 20, 40, 80, 160 and 300 seconds; each doubles the one before except
        // the last, which is 300 rather than 320.
        super(task, new BackoffPolicy(retryDelaysSeconds, TimeUnit.SECONDS), executorService);
        this.successCallback = success;
    }

    @Override
    public final void onRequestSucceeded() {
        successCallback.invoke();
    }

    @Override
    public final void onRequestFailed() {
        run();
    }
}
