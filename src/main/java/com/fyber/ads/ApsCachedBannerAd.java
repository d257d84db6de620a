/*
 * Supplies an APS ad base with banner dimensions. The constructor wraps the FetchOptions in a
 * FetchOptionsConverter for the parent, and each createBid call builds an AmazonBannerFetcher for
 * the given price and bid info.
 */
package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.ActivityProvider;

import java.util.concurrent.ExecutorService;

public final class ApsCachedBannerAd extends BaseApsAd {
    public final int height;
    public final DeviceScreen screenUtils;
    public final int width;

    public ApsCachedBannerAd(int width, int height, DeviceScreen screenUtils, FetchOptions fetchOptions, SettableFuture fetchResultFuture, ExecutorService uiThreadExecutorService, Context context, ActivityProvider activityProvider, Placeholder apsApiWrapper, PricePointResolver decodePricePoint) {
        super(fetchResultFuture, uiThreadExecutorService, context, activityProvider, apsApiWrapper, decodePricePoint, new FetchOptionsConverter(fetchOptions));
        this.width = width;
        this.height = height;
        this.screenUtils = screenUtils;
    }

    @Override
    public final Object createBid(double price, String bidInfo) {
        // A new fetcher and a new AdDisplay are made for every bid, so display state is not shared
        // between bids. Width, height and screenUtils are passed through unchanged from the
        // constructor.
        return new AmazonBannerFetcher(price, bidInfo, this.width, this.height, this.fetchResultFuture, this.uiThreadExecutorService, this.context, this.apsApiWrapper, this.screenUtils, AdDisplayFactory.newAdDisplay("newBuilder().build()"));
    }
}
