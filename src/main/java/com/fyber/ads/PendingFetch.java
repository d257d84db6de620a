package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

/**
 * Holds the future of a pending fetch together with its weight.
 */
public abstract class PendingFetch {

    /**
     * Both fields are final, so each instance always pairs one weight with one future.
     */
    public final double weight;
    public final SettableFuture<DisplayableFetchResult> fetchFuture;

    public PendingFetch(double weight, SettableFuture<DisplayableFetchResult> fetchFuture) {
        this.weight = weight;
        this.fetchFuture = fetchFuture;
    }
}
