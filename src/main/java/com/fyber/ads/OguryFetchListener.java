/*
 * Turns one ad's load callbacks into a single fetch result and its later display callbacks into
 * events on the cached ad's display streams. resultDelivered lets the fetch future be set only
 * once: whichever of onAdLoaded or onAdError runs first wins. An error arriving after that is sent
 * to the display stream as an internal error instead. Display, click and close callbacks go
 * straight to the ad's adDisplay.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.ogury.core.OguryError;
import com.ogury.ed.OguryAdListener;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

public class OguryFetchListener<Ad extends BaseCachedAd> implements OguryAdListener {

    public final Ad oguryCachedAd;

    /**
     * Flips to true on the first load or error callback. compareAndSet ensures only one of them
     * sets fetchResult, even if both arrive.
     */
    public final AtomicBoolean resultDelivered = new AtomicBoolean(false);

    public final SettableFuture<DisplayableFetchResult> fetchResult;

    public OguryFetchListener(SettableFuture<DisplayableFetchResult> fetchResult, Ad oguryCachedAd) {
        Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        Intrinsics.checkNotNullParameter(oguryCachedAd, "oguryCachedAd");
        this.fetchResult = fetchResult;
        this.oguryCachedAd = oguryCachedAd;
    }

    @Override
    public void onAdLoaded() {
        Logger.debug("OguryFetchListener - onAdLoaded() called for " + oguryCachedAd.adUnitId);
        if (resultDelivered.compareAndSet(false, true)) {
            // A successful fetch result carries the cached ad itself, ready for display.
            fetchResult.set(new DisplayableFetchResult(oguryCachedAd));
        }
    }

    /**
     * An error before the fetch result fails the fetch; a later one fails the display.
     */
    @Override
    public void onAdError(OguryError error) {
        Logger.debug("OguryFetchListener - onAdError() called for " + oguryCachedAd.adUnitId + ": " + error.getMessage());
        if (resultDelivered.compareAndSet(false, true)) {
            fetchResult.set(new DisplayableFetchResult(new FetchFailure(toRequestFailure(error), error.getMessage())));
        } else {
            oguryCachedAd.adDisplay.displayEventStream.sendEvent(new DisplayResult(new DisplayResult.Error(
                    DisplayResult.ErrorType.INTERNAL_ERROR, error.getMessage(), RequestFailure.INTERNAL)));
        }
    }

    @Override
    public void onAdDisplayed() {
        oguryCachedAd.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
    }

    @Override
    public void onAdClicked() {
        oguryCachedAd.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }

    @Override
    public void onAdClosed() {
        oguryCachedAd.adDisplay.closeListener.set(Boolean.TRUE);
    }

    /**
     * Only two error codes get their own mapping: an unavailable ad becomes NO_FILL and an
     * uninitialised SDK becomes ADAPTER_NOT_STARTED. Every other code becomes UNKNOWN.
     */
    public static RequestFailure toRequestFailure(OguryError error) {
        switch (error.getErrorCode()) {
            case OguryError.AD_NOT_AVAILABLE:
                return RequestFailure.NO_FILL;
            case OguryError.SDK_INIT_NOT_CALLED:
                return RequestFailure.ADAPTER_NOT_STARTED;
            default:
                return RequestFailure.UNKNOWN;
        }
    }
}
