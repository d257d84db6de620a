/*
 * A single shared listener routes placement callbacks to cached ads, looked up by placement name
 * in the registry's two maps. Load callbacks use the active map: availability completes the ad's
 * fetch future and keeps the entry, while no-fill removes it. Display callbacks use the pending
 * map: start and reward only look the ad up, while close and display error remove it. Callbacks
 * for names with no entry are ignored.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.hyprmx.android.sdk.placement.Placement;
import com.hyprmx.android.sdk.placement.RewardedPlacementListener;
import com.hyprmx.android.sdk.utility.HyprMXErrors;

public final class RewardedPlacementListenerImpl implements RewardedPlacementListener {

    /**
     * One instance serves every placement, so per-ad state lives in the registry maps rather than
     * here.
     */
    public static final RewardedPlacementListenerImpl INSTANCE = new RewardedPlacementListenerImpl();

    public static final CachedInterstitialRegistry defaultListener =
            CachedInterstitialRegistry.INSTANCE;

    /**
     * Completes the fetch of the loading ad of the placement; the ad stays in the loaded map until
     * it is shown.
     */
    @Override
    public final void onAdAvailable(Placement placement) {
        CachedAd cachedAd = (CachedAd) defaultListener.getActiveMap().get(placement.getPlacementName());
        if (cachedAd != null) {
            Logger.debug("HyprMXCachedRewardedAd - onAdAvailable() triggered");
            cachedAd.fetchFuture.set(new DisplayableFetchResult(cachedAd));
        }
    }

    @Override
    public final void onAdNotAvailable(Placement placement) {
        // The entry is removed here, so a second no-fill callback for the same name finds nothing
        // and is ignored.
        CachedAd cachedAd = (CachedAd) defaultListener.getActiveMap().remove(placement.getPlacementName());
        if (cachedAd != null) {
            Logger.debug("HyprMXCachedRewardedAd - onAdNotAvailable() triggered");
            cachedAd.fetchFuture.set(new DisplayableFetchResult(FetchFailure.NO_FILL));
        }
    }

    @Override
    public final void onAdStarted(Placement placement) {
        // A placement with no pending entry gets no display event.
        CachedAd cachedAd = (CachedAd) defaultListener.getPendingMap().get(placement.getPlacementName());
        if (cachedAd != null) {
            Logger.debug("HyprMXCachedRewardedAd - onAdStarted() triggered");
            cachedAd.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
        }
    }

    @Override
    public final void onAdRewarded(Placement placement, String rewardName, int rewardValue) {
        CachedAd cachedAd = (CachedAd) defaultListener.getPendingMap().get(placement.getPlacementName());
        if (cachedAd != null) {
            Logger.debug("HyprMXCachedRewardedAd - onAdRewarded() triggered");
            // When the reward comes before the close, onAdClosed finds the reward listener done
            // and leaves it true.
            cachedAd.adDisplay.rewardListener.set(Boolean.TRUE);
        }
    }

    /**
     * A close without a reward settles the reward as not granted, before the close is signalled.
     */
    @Override
    public final void onAdClosed(Placement placement, boolean finished) {
        // Removing the entry means a repeated close for the same name is ignored.
        CachedAd cachedAd = (CachedAd) defaultListener.getPendingMap().remove(placement.getPlacementName());
        if (cachedAd != null) {
            Logger.debug("HyprMXCachedRewardedAd - onAdClosed() triggered");
            if (!cachedAd.adDisplay.rewardListener.isDone()) {
                cachedAd.adDisplay.rewardListener.set(Boolean.FALSE);
            }
            cachedAd.adDisplay.closeListener.set(Boolean.TRUE);
        }
    }

    @Override
    public final void onAdDisplayError(Placement placement, HyprMXErrors hyprMXError) {
        CachedAd cachedAd = (CachedAd) defaultListener.getPendingMap().remove(placement.getPlacementName());
        if (cachedAd != null) {
            Logger.debug("HyprMXCachedRewardedAd - onAdDisplayError() triggered - " + hyprMXError);
            // The SDK error text becomes the message, with an unknown request failure. The entry
            // has already been removed, so a later close for this name finds nothing and sends no
            // close signal.
            cachedAd.adDisplay.displayEventStream.sendEvent(new DisplayResult(new DisplayResult.Error(
                    DisplayResult.ErrorType.INTERNAL_ERROR, String.valueOf(hyprMXError), RequestFailure.UNKNOWN)));
        }
    }
}
