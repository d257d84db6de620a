/*
 * Bridges Vungle's load callbacks to a fetch future. A successful load completes the future with
 * the rewarded ad itself, and an error completes it with a FetchFailure.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.error.VungleException;

public final class VungleCachedRewardedVideoAdListener implements LoadAdCallback {
    public final VungleCachedRewardedVideoAd rewardedVideoAd;
    public final SettableFuture<DisplayableFetchResult> fetchResult;

    public VungleCachedRewardedVideoAdListener(VungleCachedRewardedVideoAd vungleCachedRewardedVideoAd, SettableFuture<DisplayableFetchResult> fetchResult) {
        this.rewardedVideoAd = vungleCachedRewardedVideoAd;
        this.fetchResult = fetchResult;
    }

    @Override
    public final void onAdLoad(String placementId) {
        Logger.debug("VungleCachedRewardedVideoAd - onLoad() triggered");
        // placementId is not checked, so any load callback on this listener completes the future
        // with its ad.
        this.fetchResult.set(new DisplayableFetchResult(this.rewardedVideoAd));
    }

    @Override
    public final void onError(String placementId, VungleException exception) {
        // The log uses the localized message, while the failure below carries getMessage.
        Logger.debug("VungleCachedRewardedVideoAd - onFetchError() triggered - id: " + placementId + " - message: " + exception.getLocalizedMessage() + '.');
        // VungleAdapterConfig.toRequestFailure maps the exception to a RequestFailure value.
        this.fetchResult.set(new DisplayableFetchResult(new FetchFailure(VungleAdapterConfig.toRequestFailure(exception), exception.getMessage())));
    }
}
