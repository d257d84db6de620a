package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchResult;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the data required to fulfill a fetch request.
 */
public final class FetchRequest {

    /**
     * When the fetch started, in milliseconds.
     */
    public final long startTime;

    public final boolean allowStale;

    /**
     * Will be notified when the fetch result is available and will be used to get what was returned.
     */
    public final SettableFuture<FetchResult> fetchResultFuture;

    /**
     * fetchResultFuture is required. startTime is stored as given, with no range check.
     */
    public FetchRequest(final long startTime, final boolean allowStale, final SettableFuture<FetchResult> fetchResultFuture) {
        Intrinsics.checkNotNullParameter(fetchResultFuture, "fetchResultFuture");
        this.startTime = startTime;
        this.allowStale = allowStale;
        this.fetchResultFuture = fetchResultFuture;
    }

    /**
     * Stale results are not allowed, and each request gets its own new future.
     */
    public FetchRequest(long startTime) {
        this(startTime, false, SettableFuture.create());
    }
}
