package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.PausableRunnable;
import com.fyber.fairbid.common.concurrency.PauseSignal;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs a task and, on each retry, runs it again after the next delay of its backoff policy.
 * While paused or once cancelled, retries are not scheduled. As a listener of the task's request,
 * it retries when the request fails.
 */
public class RetryScheduler implements Runnable, ListenableResponseHandler.Listener {
    /**
     * A signal that never pauses, for tasks that are not pausable themselves.
     */
    private static final PauseSignal NEVER_PAUSED = new PauseSignal("RetryScheduler");

    public final PausableRunnable task;
    public final BackoffPolicy backoff;
    public final ScheduledExecutorService executor;
    public volatile boolean paused;
    public volatile boolean cancelled;
    /**
     * The retry waiting for its delay, if any.
     */
    public volatile ScheduledFuture<?> scheduledRetry;
    /**
     * The latest attempt, started or scheduled.
     */
    public volatile Future<?> retryFuture;

    public RetryScheduler(Runnable task, BackoffPolicy backoff, ScheduledExecutorService executor) {
        this.task = task instanceof PausableRunnable ? (PausableRunnable) task : new PausableRunnable(NEVER_PAUSED, executor) {
            @Override
            public void execute() {
                task.run();
            }
        };
        this.backoff = backoff;
        this.executor = executor;
    }

    /**
     * Runs the first attempt on the executor, without delay.
     */
    public void start() {
        if (!cancelled) {
            retryFuture = executor.submit(task);
        }
    }

    /**
     * Schedules the next attempt after the next backoff delay, replacing a retry still waiting.
     */
    @Override
    public void run() {
        if (cancelled || paused) {
            return;
        }
        ScheduledFuture<?> pending = scheduledRetry;
        if (pending != null) {
            pending.cancel(false);
        }
        ScheduledFuture<?> next = executor.schedule(task, backoff.nextDelay(), backoff.unit);
        scheduledRetry = next;
        retryFuture = next;
    }

    public void retry() {
        run();
    }

    @Override
    public void onRequestSucceeded() {
    }

    @Override
    public void onRequestFailed() {
        retry();
    }

    /**
     * The delays between attempts, in unit: each retry takes the next one, and the last one is
     * kept once they run out. reset() starts over from the first.
     */
    public static final class BackoffPolicy {
        public final long[] delays;
        public final TimeUnit unit;
        private int attempt;

        public BackoffPolicy(long[] delays, TimeUnit unit) {
            this.delays = delays;
            this.unit = unit;
        }

        public synchronized long nextDelay() {
            long delay = delays[Math.min(attempt, delays.length - 1)];
            if (attempt < delays.length) {
                attempt++;
            }
            return delay;
        }

        public synchronized void reset() {
            attempt = 0;
        }
    }
}
