/*
 * A Future that also takes a callback and the executor it should run on.
 */
package com.fyber.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {
    void addListener(Runnable runnable, Executor executor);
}
