package com.fyber.fairbid.mediation.abstr;

import com.fyber.fairbid.common.lifecycle.FetchFailure;

/**
 * What a network fetch gives: the fetched ad, or the reason there is none.
 */
public final class DisplayableFetchResult {
    private final CachedAd cachedAd;
    private final FetchFailure fetchFailure;

    public DisplayableFetchResult(CachedAd cachedAd) {
        this.cachedAd = cachedAd;
        this.fetchFailure = null;
    }

    public DisplayableFetchResult(FetchFailure fetchFailure) {
        this.cachedAd = null;
        this.fetchFailure = fetchFailure;
    }

    public boolean isSuccess() {
        return cachedAd != null;
    }

    /**
     * @return the fetched ad, null for a failed fetch
     */
    public CachedAd getCachedAd() {
        return cachedAd;
    }

    /**
     * @return why the fetch failed, null for a successful fetch
     */
    public FetchFailure getFetchFailure() {
        return fetchFailure;
    }
}
