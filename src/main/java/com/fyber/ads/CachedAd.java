package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.hyprmx.android.sdk.placement.Placement;

import java.util.concurrent.ExecutorService;

/**
 * Cached HyprMX rewarded ad. The placement is loaded and shown on the UI executor; the shared
 * RewardedPlacementListenerImpl routes the placement's callbacks here through the
 * CachedInterstitialRegistry maps, keyed by placement name: loaded ads in the active map, shown
 * ones in the pending map.
 */
public final class CachedAd extends AbstractCachedAd2<Placement> {
    public final HyprMxInitializer hyprMXWrapper;
    public final SettableFuture<DisplayableFetchResult> fetchFuture;
    public final String placementName;
    public final ExecutorService uiThreadExecutorService;
    public final AdDisplay adDisplay;
    /**
     * Set on the UI executor once the load has started; null until then.
     */
    public volatile Placement hyprmxPlacement;

    public CachedAd(HyprMxInitializer hyprMXWrapper, SettableFuture<DisplayableFetchResult> fetchFuture, String placementName,
                    ExecutorService uiThreadExecutorService, AdDisplay adDisplay) {
        this.hyprMXWrapper = hyprMXWrapper;
        this.fetchFuture = fetchFuture;
        this.placementName = placementName;
        this.uiThreadExecutorService = uiThreadExecutorService;
        this.adDisplay = adDisplay;
    }

    public final void loadAd() {
        CachedInterstitialRegistry.INSTANCE.getActiveMap().put(placementName, this);
        uiThreadExecutorService.execute(() -> {
            Placement placement = hyprMXWrapper.hyprMX.getPlacement(placementName);
            placement.setPlacementListener(RewardedPlacementListenerImpl.INSTANCE);
            placement.loadAd();
            hyprmxPlacement = placement;
        });
    }

    @Override
    public final boolean isAvailable() {
        Placement placement = hyprmxPlacement;
        return placement != null && placement.isAdAvailable();
    }

    /**
     * Returns the AdDisplay at once; the show or NOT_READY arrives later on its event stream.
     */
    @Override
    public final AdDisplay show() {
        uiThreadExecutorService.execute(() -> {
            if (isAvailable()) {
                CachedInterstitialRegistry.INSTANCE.getActiveMap().remove(placementName);
                CachedInterstitialRegistry.INSTANCE.getPendingMap().put(placementName, this);
                hyprmxPlacement.showAd();
            } else {
                Logger.error("HyprMXCachedRewardedAd - HyprMX ad is not ready.");
                adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
            }
        });
        return adDisplay;
    }
}
