/*
 * Holds one HyprMX interstitial placement, loads it and shows it, posting every placement call to
 * the UI thread executor. loadAd queues initPlacement, which gets the placement by name from the
 * initializer's HyprMX instance, attaches the shared placement listener, starts loading and stores
 * the placement. show queues showWhenReady and returns the AdDisplay at once, so the outcome
 * arrives later on its display event stream. The placement field is set only by initPlacement, so
 * isAvailable and showWhenReady throw an uninitialized-property exception if they run first. The
 * registry's active and pending maps key this ad by placement name.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.hyprmx.android.sdk.placement.Placement;

import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;

public final class HyprMxCachedInterstitialAd extends AbstractCachedAd2<Placement> {
    public final ExecutorService uiThreadExecutorService;
    public final HyprMxInitializer hyprMXWrapper;
    public final AdRegistry<HyprMxCachedInterstitialAd> adsCache;
    public final AdDisplay adDisplay;
    public final SettableFuture<DisplayableFetchResult> fetchFuture;
    public final String placementName;
    /**
     * Null until initPlacement has run on the UI executor; isAvailable and showWhenReady both read
     * it.
     */
    public Placement hyprmxPlacement;

    public HyprMxCachedInterstitialAd(HyprMxInitializer hyprMXWrapper, SettableFuture<DisplayableFetchResult> fetchFuture, String placementName, ExecutorService uiThreadExecutorService, AdDisplay adDisplay) {
        // The registry is not a constructor parameter: every instance uses
        // AdapterRegistry.INSTANCE.
        AdRegistry<HyprMxCachedInterstitialAd> adsCache = AdapterRegistry.INSTANCE;
        Intrinsics.checkNotNullParameter(hyprMXWrapper, "hyprMXWrapper");
        Intrinsics.checkNotNullParameter(fetchFuture, "fetchFuture");
        Intrinsics.checkNotNullParameter(placementName, "placementName");
        Intrinsics.checkNotNullParameter(uiThreadExecutorService, "uiThreadExecutorService");
        Intrinsics.checkNotNullParameter(adsCache, "adsCache");
        Intrinsics.checkNotNullParameter(adDisplay, "adDisplay");
        this.hyprMXWrapper = hyprMXWrapper;
        this.fetchFuture = fetchFuture;
        this.placementName = placementName;
        this.uiThreadExecutorService = uiThreadExecutorService;
        this.adsCache = adsCache;
        this.adDisplay = adDisplay;
    }

    @Override
    public final AdDisplay show() {
        // Showing is deferred to the UI executor, so the returned AdDisplay reports its result as
        // an event rather than as a return value.
        this.uiThreadExecutorService.execute(() -> showWhenReady(this));
        return this.adDisplay;
    }

    public static final void showWhenReady(HyprMxCachedInterstitialAd hyprMxCachedInterstitialAd) {
        Placement placement;
        Intrinsics.checkNotNullParameter(hyprMxCachedInterstitialAd, "this$0");
        Placement currentPlacement = hyprMxCachedInterstitialAd.hyprmxPlacement;
        // If this runs before loadAd's task has stored the placement, it throws instead of
        // continuing.
        if (currentPlacement != null) {
            placement = currentPlacement;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("hyprmxPlacement");
            placement = null;
        }
        // When the SDK has no ad ready, both registry maps stay unchanged and NOT_READY is sent
        // instead.
        if (placement.isAdAvailable()) {
            // Move this ad from the available cache to the shown ones before displaying it
            hyprMxCachedInterstitialAd.adsCache.getActiveMap().remove(hyprMxCachedInterstitialAd.placementName);
            hyprMxCachedInterstitialAd.adsCache.getPendingMap().put(hyprMxCachedInterstitialAd.placementName, hyprMxCachedInterstitialAd);
            Placement readyPlacement = hyprMxCachedInterstitialAd.hyprmxPlacement;
            if (readyPlacement == null) {
                Intrinsics.throwUninitializedPropertyAccessException("hyprmxPlacement");
                readyPlacement = null;
            }
            readyPlacement.showAd();
            return;
        }
        Logger.error("HyprMXCachedInterstitialAd - HyprMX ad is not ready.");
        hyprMxCachedInterstitialAd.adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
    }

    public static final void initPlacement(HyprMxCachedInterstitialAd hyprMxCachedInterstitialAd) {
        Intrinsics.checkNotNullParameter(hyprMxCachedInterstitialAd, "this$0");
        HyprMxInitializer hyprMxInitializer = hyprMxCachedInterstitialAd.hyprMXWrapper;
        String placementName = hyprMxCachedInterstitialAd.placementName;
        Intrinsics.checkNotNullParameter(placementName, "placementName");
        Placement placement = hyprMxInitializer.hyprMX.getPlacement(placementName);
        placement.setPlacementListener(HyprMxPlacementListener.INSTANCE);
        // The field is assigned only after the listener is attached and loading has started, all
        // inside one task on the UI executor.
        placement.loadAd();
        Intrinsics.checkNotNullParameter(placement, "<set-?>");
        hyprMxCachedInterstitialAd.hyprmxPlacement = placement;
    }

    public final void loadAd() {
        this.uiThreadExecutorService.execute(() -> initPlacement(this));
    }

    @Override
    public final boolean isAvailable() {
        Placement placement = this.hyprmxPlacement;
        Placement placement2 = null;
        if (placement != null) {
            placement2 = placement;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("hyprmxPlacement");
        }
        // Availability comes only from the SDK placement; the registry maps are not consulted.
        return placement2.isAdAvailable();
    }
}
