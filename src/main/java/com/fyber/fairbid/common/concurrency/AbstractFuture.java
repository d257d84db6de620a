package com.fyber.fairbid.common.concurrency;

import com.fyber.ads.ListenableFuture;
import com.fyber.fairbid.internal.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future completed once, with a value, a failure or a cancel. Callbacks added before completion
 * run once it completes, each on its own Executor; callbacks added later run at once.
 */
public abstract class AbstractFuture<V> implements ListenableFuture<V> {
    private final List<Runnable> pendingListeners = new ArrayList<>();
    private boolean done;
    private boolean cancelled;
    private V value;
    private Throwable failure;

    /**
     * @return true when this call completed the future, false when it was already complete
     */
    protected boolean set(V value) {
        return complete(value, null, false);
    }

    /**
     * @return true when this call completed the future, false when it was already complete
     */
    protected boolean setException(Throwable throwable) {
        return complete(null, throwable, false);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return complete(null, null, true);
    }

    private boolean complete(V value, Throwable failure, boolean cancelled) {
        List<Runnable> listeners;
        synchronized (this) {
            if (done) {
                return false;
            }
            this.value = value;
            this.failure = failure;
            this.cancelled = cancelled;
            this.done = true;
            notifyAll();
            listeners = new ArrayList<>(pendingListeners);
            pendingListeners.clear();
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
        return true;
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public synchronized V get() throws InterruptedException, ExecutionException {
        while (!done) {
            wait();
        }
        return getDone();
    }

    @Override
    public synchronized V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        while (!done) {
            long remaining = deadline - System.nanoTime();
            if (remaining <= 0) {
                throw new TimeoutException("Future not completed after " + timeout + " " + unit);
            }
            TimeUnit.NANOSECONDS.timedWait(this, remaining);
        }
        return getDone();
    }

    private V getDone() throws ExecutionException {
        if (cancelled) {
            throw new CancellationException("Future was cancelled");
        }
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return value;
    }

    /**
     * Runs the runnable on the executor once the future completes, or at once when it already
     * has.
     */
    @Override
    public void addListener(Runnable runnable, Executor executor) {
        Runnable listener = () -> {
            try {
                executor.execute(runnable);
            } catch (RuntimeException e) {
                Logger.error("AbstractFuture - could not run a listener on " + executor, e);
            }
        };
        synchronized (this) {
            if (!done) {
                pendingListeners.add(listener);
                return;
            }
        }
        listener.run();
    }
}
