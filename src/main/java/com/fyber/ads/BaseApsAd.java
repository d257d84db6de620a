package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Logger;

import java.util.concurrent.ExecutorService;

import kotlin.jvm.functions.Function1;

/**
 * A fetch of an APS ad from the bid the app received for a slot: the bid's encoded price point
 * gives its price, the subclass builds the ad for the bid, and the loader starts the ad's load,
 * which completes fetchResultFuture.
 */
public abstract class BaseApsAd {
    public final SettableFuture fetchResultFuture;
    public final ExecutorService uiThreadExecutorService;
    public final Context context;
    public final ActivityProvider activityProvider;
    public final Placeholder apsApiWrapper;
    public final PricePointResolver decodePricePoint;
    public final Function1 loader;

    public BaseApsAd(SettableFuture fetchResultFuture, ExecutorService uiThreadExecutorService, Context context,
                     ActivityProvider activityProvider, Placeholder apsApiWrapper, PricePointResolver decodePricePoint,
                     Function1 loader) {
        this.fetchResultFuture = fetchResultFuture;
        this.uiThreadExecutorService = uiThreadExecutorService;
        this.context = context;
        this.activityProvider = activityProvider;
        this.apsApiWrapper = apsApiWrapper;
        this.decodePricePoint = decodePricePoint;
        this.loader = loader;
    }

    /**
     * Builds the ad of a bid. Subclasses override this or one of the two names below it; the
     * unoverridden ones pass the call on.
     */
    public Object createAd(double price, String bidInfo) {
        return buildBid(price, bidInfo);
    }

    public Object buildBid(double price, String bidInfo) {
        return createBid(price, bidInfo);
    }

    public Object createBid(double price, String bidInfo) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " builds no ad");
    }

    /**
     * Builds the ad of the bid and starts its load.
     */
    public final void load(String encodedPricePoint, String bidInfo) {
        double price = (Double) decodePricePoint.invoke(encodedPricePoint);
        Logger.debug("BaseApsAd - loading the bid of price point " + encodedPricePoint + " (price " + price + ")");
        loader.invoke(createAd(price, bidInfo));
    }
}
