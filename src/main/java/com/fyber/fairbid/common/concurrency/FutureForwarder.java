package com.fyber.fairbid.common.concurrency;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Added as a listener of "from": copies its outcome into "to". A failure is passed on as the
 * exception "from" was failed with, so "to" does not wrap it twice.
 */
public class FutureForwarder<V> implements Runnable {
    public final Future<? extends V> from;
    public final SettableFuture<V> to;

    public FutureForwarder(Future<? extends V> from, SettableFuture<V> to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public void run() {
        try {
            to.set(from.get());
        } catch (ExecutionException e) {
            to.setException(e.getCause() != null ? e.getCause() : e);
        } catch (CancellationException e) {
            to.cancel(false);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            to.setException(e);
        }
    }
}
