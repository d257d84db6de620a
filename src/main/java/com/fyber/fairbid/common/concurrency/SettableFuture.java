package com.fyber.fairbid.common.concurrency;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * A future completed from outside through set or setException. Its listeners get the value, or
 * the failure as thrown by get (an ExecutionException whose cause is the exception set).
 */
public class SettableFuture<V> extends AbstractFuture<V> {

    protected SettableFuture() {
    }

    public static <V> SettableFuture<V> create() {
        return new SettableFuture<>();
    }

    @Override
    public boolean set(V value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }

    /**
     * Calls the listener on the executor with the outcome once the future completes.
     */
    public void addListener(Listener<V> listener, Executor executor) {
        addListener(() -> {
            V result = null;
            Throwable error = null;
            try {
                result = get();
            } catch (ExecutionException | CancellationException e) {
                error = e;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                error = e;
            }
            listener.onComplete(result, error);
        }, executor);
    }

    public interface Listener<V> {
        /**
         * @param result the value, null when the future failed
         * @param error  null when the future succeeded
         */
        void onComplete(V result, Throwable error);
    }
}
