/*
 * Immutable wrapper holding a single FetchFailure, set once at construction.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.lifecycle.FetchFailure;

public final class FetchFailureHolder {
    public final FetchFailure fetchFailure;

    public FetchFailureHolder(FetchFailure fetchFailure) {
        this.fetchFailure = fetchFailure;
    }
}
