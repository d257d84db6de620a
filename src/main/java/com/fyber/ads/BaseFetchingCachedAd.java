package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.mediation.abstr.CachedAd;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

import java.util.Map;

import org.json.JSONObject;

/**
 * A cached ad that is fetched with configuration and ad data; the fetch result is reported
 * through the given future.
 */
public abstract class BaseFetchingCachedAd implements CachedAd {
    /**
     * Implementations report the outcome by completing fetchFuture, with either the displayable ad
     * or a failure, instead of returning it.
     */
    public abstract void fetch(SettableFuture<DisplayableFetchResult> fetchFuture, JSONObject configurationData, Map<String, String> adData);
}
