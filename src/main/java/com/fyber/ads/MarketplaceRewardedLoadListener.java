/*
 * Turns the marketplace SDK's load callbacks into a completed SettableFuture. On success it stores
 * the loaded rewarded ad in the shared MarketplaceCachedRewardedAd and completes the future with a
 * result that wraps that cached object. On failure it logs the error, maps the SDK failure code to
 * a RequestFailure, and completes the future with a FetchFailure carrying the error message.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.marketplace.sdk.api.AdLoadError;
import com.fyber.marketplace.sdk.api.AdLoadListener;
import com.fyber.marketplace.sdk.api.MarketplaceAd;
import com.fyber.marketplace.sdk.api.MarketplaceRewardedAd;

import kotlin.jvm.internal.Intrinsics;

/**
 * Listens the results of a rewarded ad load
 *
 */
public final class MarketplaceRewardedLoadListener implements AdLoadListener {
    /**
     * The same instance the caller passed in; onAdLoaded fills its marketplaceAd field.
     */
    public final MarketplaceCachedRewardedAd cachedRewardedAd;
    public final SettableFuture<DisplayableFetchResult> resultFuture;

    public MarketplaceRewardedLoadListener(MarketplaceCachedRewardedAd marketplaceCachedRewardedAd, SettableFuture<DisplayableFetchResult> settableFuture) {
        Intrinsics.checkNotNullParameter(marketplaceCachedRewardedAd, "cachedRewardedAd");
        Intrinsics.checkNotNullParameter(settableFuture, "result");
        this.cachedRewardedAd = marketplaceCachedRewardedAd;
        this.resultFuture = settableFuture;
    }

    @Override // com.fyber.marketplace.sdk.api.AdLoadListener
    public void onAdLoaded(MarketplaceAd ad) {
        MarketplaceRewardedAd rewardedAd = (MarketplaceRewardedAd) ad;
        Intrinsics.checkNotNullParameter(rewardedAd, "ad");
        MarketplaceCachedRewardedAd marketplaceCachedRewardedAd = this.cachedRewardedAd;
        // The cached object is changed in place, so the caller's own reference now carries the
        // loaded ad. The result wraps this cached object, not the raw SDK ad.
        marketplaceCachedRewardedAd.marketplaceAd = rewardedAd;
        DisplayableFetchResult displayableFetchResult = new DisplayableFetchResult(marketplaceCachedRewardedAd);
        this.resultFuture.set(displayableFetchResult);
    }

    @Override // com.fyber.marketplace.sdk.api.AdLoadListener
    public void onAdLoadFailed(AdLoadError adLoadError) {
        Intrinsics.checkNotNullParameter(adLoadError, "adLoadError");
        Logger.error("MarketplaceRewardedLoadListener - Failed to load Rewarded Ad from Fyber Marketplace. Error: " + adLoadError);
        // The numeric failure code goes through RequestFailureMapper, while the SDK message is
        // kept as the FetchFailure text.
        RequestFailure requestFailure = RequestFailureMapper.toRequestFailure(adLoadError.getFailureCode());
        FetchFailure fetchFailure = new FetchFailure(requestFailure, adLoadError.getMessage());
        DisplayableFetchResult displayableFetchResult = new DisplayableFetchResult(fetchFailure);
        this.resultFuture.set(displayableFetchResult);
    }
}
