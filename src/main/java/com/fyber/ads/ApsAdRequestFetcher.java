/*
 * APS fetcher that passes its dependencies and a fixed close action up to BaseApsAd, and turns a
 * resolved price and string into an ad object.
 */
package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.ActivityProvider;

import java.util.concurrent.ExecutorService;

/**
 * APS fetcher whose ads are Amazon interstitials loaded with AdapterCloseAction.INSTANCE.
 */
public final class ApsAdRequestFetcher extends BaseApsAd {
    public ApsAdRequestFetcher(SettableFuture fetchResultFuture, ExecutorService uiThreadExecutorService, Context context, ActivityProvider activityProvider, Placeholder apsApiWrapper, PricePointResolver decodePricePoint) {
        super(fetchResultFuture, uiThreadExecutorService, context, activityProvider, apsApiWrapper, decodePricePoint, AdapterCloseAction.INSTANCE);
    }

    /**
     * Each call builds a new AmazonInterstitialAdapter from the given price and string. The
     * adapter shares this fetcher's result future, UI executor, context, activity provider and API
     * wrapper, and gets its own AdDisplay from AdDisplayFactory.
     */
    @Override
    public final Object createAd(double d, String str) {
        return new AmazonInterstitialAdapter(d, str, this.fetchResultFuture, this.uiThreadExecutorService, this.context, this.activityProvider, this.apsApiWrapper, AdDisplayFactory.newAdDisplay("newBuilder().build()"));
    }
}
