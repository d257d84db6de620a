/*
 * Turns an APS bid into a displayable interstitial. The constructor forwards the shared future,
 * UI-thread executor, context, activity provider, API wrapper and price resolver to BaseApsAd,
 * together with AdapterReleaseFunction.INSTANCE. buildBid then packs a bid's price and info with
 * those shared objects into an AmazonInterstitialAdapter2.
 */
package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.ActivityProvider;

import java.util.concurrent.ExecutorService;

public final class ApsBiddingRequest extends BaseApsAd {

    public ApsBiddingRequest(SettableFuture fetchResultFuture,
                             ExecutorService uiThreadExecutorService,
                             Context context,
                             ActivityProvider activityProvider,
                             Placeholder apsApiWrapper,
                             PricePointResolver decodePricePoint)
    {
        super(fetchResultFuture, uiThreadExecutorService, context, activityProvider, apsApiWrapper,
                decodePricePoint, AdapterReleaseFunction.INSTANCE);
        // These checks run after super because the super call must come first, so the base class
        // receives the arguments before any null is rejected.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fetchResultFuture, "fetchResultFuture");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uiThreadExecutorService, "uiThreadExecutorService");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activityProvider, "activityProvider");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apsApiWrapper, "apsApiWrapper");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(decodePricePoint, "decodePricePoint");
    }

    @Override
    public final Object buildBid(double price, String bidInfo) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bidInfo, "bidInfo");
        // Each bid gets its own newly made AdDisplay, while the future, executor and wrapper are
        // shared by all bids built here.
        return new AmazonInterstitialAdapter2(price, bidInfo, fetchResultFuture,
                uiThreadExecutorService, context, this.activityProvider, apsApiWrapper,
                AdDisplayFactory.newAdDisplay("newBuilder().build()"));
    }
}
