/*
 * Listens for a Fyber Marketplace banner load and settles the fetchResult future with the outcome.
 * A failure becomes a FetchFailure. A success stores the banner on the cached ad and hands that
 * cached ad back as the result.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.marketplace.sdk.ads.AdLoadListener;
import com.fyber.marketplace.sdk.ads.BannerAd;
import com.fyber.marketplace.sdk.ads.FailureCode;
import com.fyber.marketplace.sdk.ads.LoadedAd;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class MarketplaceBannerLoadListener implements AdLoadListener {

    @NotNull
    public final SettableFuture<DisplayableFetchResult> fetchResult;

    @NotNull
    public final MarketplaceCachedBannerAd cachedBannerAd;

    public MarketplaceBannerLoadListener(@NotNull MarketplaceCachedBannerAd cachedBannerAd,
                                  @NotNull SettableFuture<DisplayableFetchResult> fetchResult) {
        Intrinsics.checkNotNullParameter(cachedBannerAd, "cachedBannerAd");
        Intrinsics.checkNotNullParameter(fetchResult, "result");
        this.cachedBannerAd = cachedBannerAd;
        this.fetchResult = fetchResult;
    }

    @Override
    public void onLoadFailed(FailureCode error) {
        Intrinsics.checkNotNullParameter(error, "error");
        Logger.error("MarketplaceBannerLoadListener - Failed to load Banner Ad from Fyber Marketplace. Error: " + error);

        // The SDK failure code is mapped to a RequestFailure type, and the code's own description
        // becomes the FetchFailure message.
        RequestFailure requestFailure = RequestFailureMapper.toRequestFailure(error);
        FetchFailure fetchFailure = new FetchFailure(requestFailure, error.getDescription());
        fetchResult.set(new DisplayableFetchResult(fetchFailure));
    }

    @Override
    public void onLoadSuccess(LoadedAd ad) {
        // The cast expects the SDK to deliver a BannerAd here. A null ad passes the cast but then
        // fails the not-null check before the cached ad is touched.
        BannerAd bannerAd = (BannerAd) ad;
        Intrinsics.checkNotNullParameter(bannerAd, "ad");
        // The banner is stored before the future is set, so anything reacting to the result
        // already finds bannerAd filled in.
        this.cachedBannerAd.bannerAd = bannerAd;

        DisplayableFetchResult result = new DisplayableFetchResult(cachedBannerAd);
        fetchResult.set(result);
    }
}
