/*
 * Routes HyprMX placement callbacks to the HyprMxCachedInterstitialAd registered in
 * AdapterRegistry under the placement's name. Load outcomes look up the active map and display
 * outcomes the pending map. onAdAvailable and onAdStarted leave the entry in place, while
 * not-available, closed and display-error remove it, so that ad receives no later events for that
 * map. Each callback does nothing when no ad is stored under the name, and casts whatever is
 * stored to HyprMxCachedInterstitialAd.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.hyprmx.android.sdk.placement.Placement;
import com.hyprmx.android.sdk.placement.PlacementListener;
import com.hyprmx.android.sdk.utility.HyprMXErrors;

public final class HyprMxPlacementListener implements PlacementListener {

    /**
     * One shared instance serves every placement; the placement name is the only key used to find
     * the ad.
     */
    public static final HyprMxPlacementListener INSTANCE = new HyprMxPlacementListener();

    public static final AdapterRegistry DEFAULT_CALLBACKS = AdapterRegistry.INSTANCE;

    /**
     * Completes the fetch of the loading ad of the placement; the ad stays in the active map until
     * it is shown.
     */
    @Override
    public final void onAdAvailable(Placement placement) {
        HyprMxCachedInterstitialAd cachedAd = (HyprMxCachedInterstitialAd) DEFAULT_CALLBACKS.getActiveMap().get(placement.getPlacementName());
        if (cachedAd != null) {
            Logger.debug("HyprMXCachedInterstitialAd - onAdAvailable() triggered");
            cachedAd.fetchFuture.set(new DisplayableFetchResult(cachedAd));
        }
    }

    @Override
    public final void onAdNotAvailable(Placement placement) {
        // Removing before completing the future means a repeated not-available for the same name
        // finds nothing and is ignored.
        HyprMxCachedInterstitialAd cachedAd = (HyprMxCachedInterstitialAd) DEFAULT_CALLBACKS.getActiveMap().remove(placement.getPlacementName());
        if (cachedAd != null) {
            Logger.debug("HyprMXCachedInterstitialAd - onAdNotAvailable() triggered");
            cachedAd.fetchFuture.set(new DisplayableFetchResult(FetchFailure.NO_FILL));
        }
    }

    @Override
    public final void onAdStarted(Placement placement) {
        // Uses get rather than remove, so the ad stays pending and a later close or display error
        // can still find it.
        HyprMxCachedInterstitialAd cachedAd = (HyprMxCachedInterstitialAd) DEFAULT_CALLBACKS.getPendingMap().get(placement.getPlacementName());
        if (cachedAd != null) {
            Logger.debug("HyprMXCachedInterstitialAd - onAdStarted() triggered");
            cachedAd.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
        }
    }

    @Override
    public final void onAdClosed(Placement placement, boolean finished) {
        // finished is not read; a close completes closeListener whether or not the ad played to
        // the end.
        HyprMxCachedInterstitialAd cachedAd = (HyprMxCachedInterstitialAd) DEFAULT_CALLBACKS.getPendingMap().remove(placement.getPlacementName());
        if (cachedAd != null) {
            Logger.debug("HyprMXCachedInterstitialAd - onAdClosed() triggered");
            cachedAd.adDisplay.closeListener.set(Boolean.TRUE);
        }
    }

    @Override
    public final void onAdDisplayError(Placement placement, HyprMXErrors hyprMXError) {
        HyprMxCachedInterstitialAd cachedAd = (HyprMxCachedInterstitialAd) DEFAULT_CALLBACKS.getPendingMap().remove(placement.getPlacementName());
        if (cachedAd != null) {
            Logger.debug("HyprMXCachedInterstitialAd - onAdDisplayError() triggered - " + hyprMXError);
            // String.valueOf turns the HyprMX error into the message, so a null error gives the
            // text null. The failure kind is always UNKNOWN.
            cachedAd.adDisplay.displayEventStream.sendEvent(new DisplayResult(new DisplayResult.Error(
                    DisplayResult.ErrorType.INTERNAL_ERROR, String.valueOf(hyprMXError), RequestFailure.UNKNOWN)));
        }
    }
}
