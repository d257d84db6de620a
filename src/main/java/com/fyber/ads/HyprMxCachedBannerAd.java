/*
 * Wraps a HyprMX banner placement as a cached ad. load schedules loadBannerView on the UI
 * executor. That method creates a banner view sized for the screen, attaches a
 * HyprMxCachedAdHolder listener with the placement, stores the view in bannerAd and starts the
 * load. show removes this placement name from the shared registry and returns the AdDisplay at
 * once. The display result is sent later from the UI executor: a DisplayResult wrapping the banner
 * if bannerAd is set by then, otherwise NOT_READY.
 */
package com.fyber.ads;

import android.app.Activity;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.hyprmx.android.sdk.banner.HyprMXBannerSize;
import com.hyprmx.android.sdk.banner.HyprMXBannerView;
import com.hyprmx.android.sdk.placement.Placement;

import java.util.concurrent.ExecutorService;

public final class HyprMxCachedBannerAd extends AbstractCachedAd2<Placement> {
    public final HyprMxInitializer hyprMxWrapper;
    public final Activity activity;
    public final SettableFuture<DisplayableFetchResult> fetchFuture;
    public final String placementName;
    public final ExecutorService uiThreadExecutorService;
    public final SharedRegistry adsCache;

    public final DeviceScreen screenUtils;

    public final EmptyMarker hyprMxBannerViewFactory;

    public final AdDisplay adDisplay;
    /**
     * Stays null until loadBannerView runs; it is set whether or not the later HyprMX load
     * succeeds.
     */
    public CachedBannerView bannerAd;

    public HyprMxCachedBannerAd(HyprMxInitializer hyprMXWrapper, Activity activity, SettableFuture<DisplayableFetchResult> fetchFuture,
                                String placementName, ExecutorService uiThreadExecutorService, SharedRegistry adsCache, DeviceScreen screenUtils,
                                EmptyMarker hyprMxBannerViewFactory, AdDisplay adDisplay) {
        this.hyprMxWrapper = hyprMXWrapper;
        this.activity = activity;
        this.fetchFuture = fetchFuture;
        this.placementName = placementName;
        this.uiThreadExecutorService = uiThreadExecutorService;
        this.adsCache = adsCache;
        this.screenUtils = screenUtils;
        this.hyprMxBannerViewFactory = hyprMxBannerViewFactory;
        this.adDisplay = adDisplay;
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final AdDisplay show() {
        Logger.debug("HyprMXCachedBannerAd - show() triggered");
        // SharedRegistry.entries is static, so this removal affects every holder that uses the
        // same placement name.
        SharedRegistry.entries.remove(this.placementName);
        AdDisplay adDisplay = this.adDisplay;
        // Callers get adDisplay before the result is sent and must observe its display stream.
        this.uiThreadExecutorService.execute(() -> notifyDisplayResult(this, adDisplay));
        return adDisplay;
    }

    public final void load() {
        Logger.debug("HyprMXCachedBannerAd - load() triggered");
        uiThreadExecutorService.execute(() -> loadBannerView(this));
    }

    public static final void loadBannerView(HyprMxCachedBannerAd cachedAd) {
        Placement placement = cachedAd.hyprMxWrapper.hyprMX.getPlacement(cachedAd.placementName);
        // Large screens get a 728x90 banner, others 320x50.
        HyprMXBannerSize hyprMXBannerSize = cachedAd.screenUtils.isLargeScreen()
                ? new HyprMXBannerSize.HyprMXAdSizeCustom(728, 90)
                : new HyprMXBannerSize.HyprMXAdSizeCustom(320, 50);

        Activity activityContext = cachedAd.activity;
        String placementName = cachedAd.placementName;

        HyprMXBannerView bannerView = new HyprMXBannerView(activityContext, null, placementName, hyprMXBannerSize);
        bannerView.setListener(new HyprMxCachedAdHolder(cachedAd, placement));
        // The wrapper is stored before loadAd so that a show scheduled afterwards finds a banner
        // even while loading is still in progress.
        cachedAd.bannerAd = new CachedBannerView(bannerView);
        bannerView.loadAd();
    }

    public static final void notifyDisplayResult(HyprMxCachedBannerAd cachedAd, AdDisplay adDisplay) {
        // Records only whether the banner branch ran: with bannerAd set it becomes Unit and
        // SUCCESS-style reporting happens; with bannerAd null it stays null and NOT_READY is sent.
        kotlin.Unit a;

        CachedBannerView bannerAd2 = cachedAd.bannerAd;
        if (bannerAd2 != null) {
            adDisplay.displayEventStream.sendEvent(new DisplayResult(bannerAd2));
            a = kotlin.Unit.INSTANCE;
        } else {
            a = null;
        }

        if (a == null) {
            adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
        }
    }
}
