/*
 * Holds the state of one ad load under a time limit: the limit in milliseconds, the executor, two
 * flags that start false, and two Boolean futures that are created together and bound through
 * FutureUtils.bind on that executor during construction.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.FutureUtils;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.concurrency.VerifiableSettableFuture;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

public final class AdLoadTimeout {
    public final long timeoutMillis;
    public final ScheduledExecutorService executorService;
    /**
     * Both flags are AtomicBoolean, so different threads can check and set them without locking;
     * each starts false.
     */
    public final AtomicBoolean timedOut;
    public final AtomicBoolean completed;
    public final VerifiableSettableFuture<Boolean> verifiedFuture;
    public final SettableFuture<Boolean> resultFuture;

    public AdLoadTimeout(long timeoutMillis, ScheduledExecutorService executorService) {
        Intrinsics.checkNotNullParameter(executorService, "executorService");
        this.timeoutMillis = timeoutMillis;
        this.executorService = executorService;
        this.timedOut = new AtomicBoolean(false);
        this.completed = new AtomicBoolean(false);
        // Stored in its field before binding, so both fields hold the same two instances that bind
        // links.
        VerifiableSettableFuture<Boolean> verifiableFuture = VerifiableSettableFuture.Factory.create(VerifiableSettableFuture.Companion);
        this.verifiedFuture = verifiableFuture;
        SettableFuture<Boolean> create = SettableFuture.create();
        Intrinsics.checkNotNullExpressionValue(create, "create()");
        this.resultFuture = create;
        // Links the verifiable future to the result future on the given executor
        FutureUtils.bind(verifiableFuture, create, executorService);
    }
}
