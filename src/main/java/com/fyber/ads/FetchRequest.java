package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchResult;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the data required to fulfill a fetch request.
 */
public final class FetchRequest {

    public final long timeoutMs;

    public final boolean allowStale;

    /**
     * Will be notified when the fetch result is available and will be used to get what was returned.
     */
    public final SettableFuture<FetchResult> fetchResultFuture;

    /**
     * fetchResultFuture is required. timeoutMs is stored as given, with no range check.
     */
    public FetchRequest(final long timeoutMs, final boolean allowStale, final SettableFuture<FetchResult> fetchResultFuture) {
        Intrinsics.checkNotNullParameter(fetchResultFuture, "fetchResultFuture");
        this.timeoutMs = timeoutMs;
        this.allowStale = allowStale;
        this.fetchResultFuture = fetchResultFuture;
    }

    /**
     * Stale results are not allowed, and each request gets its own new future.
     */
    public FetchRequest(long timeoutMs) {
        this(timeoutMs, false, SettableFuture.create());
    }
}
