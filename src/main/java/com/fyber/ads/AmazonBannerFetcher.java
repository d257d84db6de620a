/*
 * Fetches an Amazon banner for a bid and exposes the resulting view as a cached ad that can be
 * shown. A programmatic load fails at once with NO_FILL. Any other load schedules fetchAd on the
 * UI-thread executor, which builds a DTBAdView with an AmazonBannerListener bound to this fetcher,
 * starts the fetch with bidInfo and stores the view in adView. isAvailable and show both read
 * adView, and show sends either a DisplayResult wrapping the view with its width, height and
 * screen utilities, or NOT_READY. The future handed back by load is the base class's fetchFuture,
 * and this class sets it only on the programmatic path.
 */
package com.fyber.ads;

import android.content.Context;

import com.amazon.device.ads.DTBAdView;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.CachedAd;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;

public final class AmazonBannerFetcher extends PendingFetch implements CachedAd {
    /**
     * Null until fetchAd runs. It is assigned after the fetch has been issued, so it becomes
     * non-null once a request has started, whether or not that request filled.
     */
    public DTBAdView adView;
    public final AdDisplay adDisplay;
    public final String bidInfo;
    public final Context context;
    public final Placeholder apsApiWrapper;
    public final int height;
    public final DeviceScreen screenUtils;
    public final ExecutorService uiThreadExecutor;
    public final int width;

    public AmazonBannerFetcher(double priority,
                               String bidInfo,
                               int width,
                               int height,
                               SettableFuture<DisplayableFetchResult> fetchResult,
                               ExecutorService uiThreadExecutorService,
                               Context context,
                               Placeholder apsApiWrapper,
                               DeviceScreen screenUtils,
                               AdDisplay adDisplay) {
        super(priority, fetchResult);
        Intrinsics.checkNotNullParameter(bidInfo, "bidInfo");
        Intrinsics.checkNotNullParameter(fetchResult, "fetchFuture");
        Intrinsics.checkNotNullParameter(uiThreadExecutorService, "uiThreadExecutorService");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(apsApiWrapper, "apsApiWrapper");
        Intrinsics.checkNotNullParameter(screenUtils, "screenUtils");
        Intrinsics.checkNotNullParameter(adDisplay, "adDisplay");
        this.bidInfo = bidInfo;
        this.width = width;
        this.height = height;
        this.uiThreadExecutor = uiThreadExecutorService;
        this.context = context;
        this.apsApiWrapper = apsApiWrapper;
        this.screenUtils = screenUtils;
        this.adDisplay = adDisplay;
    }

    /**
     * Returns at once on both paths. On the non-programmatic path the future is still pending when
     * it is returned.
     */
    public final SettableFuture<DisplayableFetchResult> load(FetchOptions fetchOptions) {
        Intrinsics.checkNotNullParameter(fetchOptions, "fetchOptions");
        // Programmatic loads get no view at all, and the future is completed right here with a
        // NO_FILL failure.
        if (fetchOptions.isPmnLoad()) {
            this.fetchFuture.set(new DisplayableFetchResult((FetchFailure) new FetchFailure(RequestFailure.NO_FILL, "AmazonBannerAdapter - Amazon does not have programmatic banners.")));
        } else {
            Logger.debug("AmazonBannerAdapter - load() called");
            // The view is created on the UI executor rather than on the caller's thread, and
            // fetchAd is static, so it receives this instance explicitly.
            this.uiThreadExecutor.execute(() -> fetchAd(this));
        }
        return this.fetchFuture;
    }

    public static final void fetchAd(AmazonBannerFetcher this$0) {
        Placeholder wrapper = this$0.apsApiWrapper;
        Context context = this$0.context;
        AmazonBannerListener listener = new AmazonBannerListener(this$0);
        // getClass() here only dereferences the wrapper, so a null wrapper would throw before any
        // view is built.
        wrapper.getClass();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        DTBAdView adView = new DTBAdView(context, listener);
        adView.fetchAd(this$0.bidInfo);
        // Stored only after fetchAd has been called, so a show that runs before this point sends
        // NOT_READY.
        this$0.adView = adView;
    }

    @Override
    public boolean isAvailable() {
        return adView != null;
    }

    /**
     * Gives the loaded banner's view to the banner container, or NOT_READY when there is none.
     */
    @Override
    public AdDisplay show() {
        Logger.debug("AmazonBannerAdapter - show() called");
        // The banner container receives a wrapper that carries the configured width and height
        // together with the view.
        if (adView != null) {
            adDisplay.displayEventStream.sendEvent(new DisplayResult(new AmazonBannerWrapper(adView, width, height, screenUtils)));
        } else {
            adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
        }
        return adDisplay;
    }
}
