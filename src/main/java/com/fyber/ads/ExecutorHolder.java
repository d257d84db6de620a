/*
 * Immutable holder that carries one ExecutorService so it can be passed around as a single object.
 */
package com.fyber.ads;

import java.util.concurrent.ExecutorService;

public final class ExecutorHolder {

    public ExecutorHolder(ExecutorService executorService) {
        this.executor = executorService;
    }

    public final ExecutorService executor;
}
