package com.fyber.fairbid.common.concurrency;

import com.fyber.ads.ListenableFuture;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helpers that combine, copy, time out and read futures.
 */
public final class FutureUtils {

    private FutureUtils() {
    }

    /**
     * Fails the future with a TimeoutException when it has not completed within the given time. The
     * timer is cancelled once the future completes.
     *
     * @return the same future
     */
    public static <V> SettableFuture<V> withTimeout(SettableFuture<V> future, ScheduledExecutorService executorService, long timeout, TimeUnit unit) {
        if (!future.isDone()) {
            ScheduledFuture<?> timer = executorService.schedule(
                    () -> future.setException(new TimeoutException("Timed out after " + timeout + " " + unit.name().toLowerCase())),
                    timeout, unit);
            future.addListener(() -> timer.cancel(false), executorService);
        }
        return future;
    }

    public static <V> SettableFuture<V> withTimeout(SettableFuture<V> future, ScheduledExecutorService executorService, int timeout, TimeUnit unit) {
        return withTimeout(future, executorService, (long) timeout, unit);
    }

    /**
     * Completes with TRUE once every future has completed, whatever their outcomes.
     */
    public static SettableFuture<Boolean> allOf(List<? extends SettableFuture<?>> futures, Executor executor) {
        SettableFuture<Boolean> all = SettableFuture.create();
        AtomicInteger remaining = new AtomicInteger(futures.size());
        if (futures.isEmpty()) {
            all.set(Boolean.TRUE);
        }
        for (SettableFuture<?> future : futures) {
            future.addListener(() -> {
                if (remaining.decrementAndGet() == 0) {
                    all.set(Boolean.TRUE);
                }
            }, executor);
        }
        return all;
    }

    /**
     * Same as {@link #allOf(List, Executor)} for an array of futures.
     */
    public static SettableFuture<Boolean> combine(Executor executor, SettableFuture<?>[] futures) {
        return allOf(Arrays.asList(futures), executor);
    }

    /**
     * Completes with TRUE when the first of the futures succeeds, or fails like the first of them
     * when that one fails.
     */
    public static SettableFuture<Boolean> anyOf(Executor executor, SettableFuture<?>[] futures) {
        SettableFuture<Boolean> any = SettableFuture.create();
        for (SettableFuture<?> future : futures) {
            future.addListener(() -> {
                try {
                    future.get();
                    any.set(Boolean.TRUE);
                } catch (ExecutionException e) {
                    any.setException(e.getCause() != null ? e.getCause() : e);
                } catch (CancellationException | InterruptedException e) {
                    any.setException(e);
                }
            }, executor);
        }
        return any;
    }

    /**
     * Copies the outcome of "from" into "to" on the executor.
     */
    public static <V> void bind(SettableFuture<V> from, SettableFuture<V> to, Executor executor) {
        from.addListener(new FutureForwarder<>(from, to), executor);
    }

    public static <V> void addListener(SettableFuture<V> future, Executor executor, SettableFuture.Listener<V> listener) {
        future.addListener(listener, executor);
    }

    /**
     * @return the value of a future that has already succeeded, otherwise defaultValue (this never
     * waits)
     */
    public static <V> V getOrDefault(Future<? extends V> future, V defaultValue) {
        if (future == null || !future.isDone()) {
            return defaultValue;
        }
        try {
            return future.get();
        } catch (ExecutionException | CancellationException e) {
            return defaultValue;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return defaultValue;
        }
    }

    /**
     * @return whether the throwable is a TimeoutException or a failure caused by one
     */
    public static boolean isTimeoutException(Throwable throwable) {
        return throwable instanceof TimeoutException
                || (throwable != null && throwable.getCause() instanceof TimeoutException);
    }

    /**
     * Added to a future as a Runnable: once it has completed, passes its value, or the exception
     * its get threw, to onComplete.
     */
    public abstract static class Listener implements Runnable {
        private final ListenableFuture<?> future;

        public Listener(ListenableFuture<?> future) {
            this.future = future;
        }

        public abstract void onComplete(Object result, Exception error);

        @Override
        public final void run() {
            Object result = null;
            Exception error = null;
            try {
                result = future.get();
            } catch (ExecutionException | CancellationException e) {
                error = e;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                error = e;
            }
            onComplete(result, error);
        }
    }
}
