/*
 * Bridges Google ad load and interaction callbacks to an AdManagerCachedBannerAd and its pending
 * fetch future. Clicks and impressions go straight to the cached ad. A successful load completes
 * the future with a result wrapping that same ad. A failed load first notifies the ad, then
 * completes the future with a FetchFailure built from the error's code and message.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import kotlin.jvm.internal.Intrinsics;

public final class GamCachedBannerListener extends AdListener {
    public final AdManagerCachedBannerAd cachedAd;
    public final SettableFuture<DisplayableFetchResult> fetchResult;

    public GamCachedBannerListener(AdManagerCachedBannerAd cachedBannerAd, SettableFuture<DisplayableFetchResult> fetchResult) {
        Intrinsics.checkNotNullParameter(cachedBannerAd, "cachedBannerAd");
        Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        this.cachedAd = cachedBannerAd;
        this.fetchResult = fetchResult;
    }

    @Override
    public final void onAdClicked() {
        this.cachedAd.onAdClicked();
    }

    @Override
    public final void onAdImpression() {
        Logger.debug("GAMCachedBannerAd - onImpression() triggered");
        this.cachedAd.onAdImpression();
    }

    @Override
    public final void onAdLoaded() {
        Logger.debug("GAMCachedBannerAd - onLoad() triggered");
        // The fetch completes with the cached ad itself as the displayable result, so the caller
        // gets the same object that later receives click and impression callbacks.
        this.fetchResult.set(new DisplayableFetchResult(this.cachedAd));
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
        this.cachedAd.onLoadFailed(loadAdError);
        // Map the Google ad error code to a FairBid request failure
        Integer code = loadAdError != null ? Integer.valueOf(loadAdError.getCode()) : null;
        // Example: code 2 yields NETWORK_ERROR, while code 4, or any value outside 0 to 3, falls
        // through to UNKNOWN.
        RequestFailure failure = (code != null && code == 0) ? RequestFailure.INTERNAL : (code != null && code == 1) ? RequestFailure.CONFIGURATION_ERROR : (code != null && code == 2) ? RequestFailure.NETWORK_ERROR : (code != null && code == 3) ? RequestFailure.NO_FILL : RequestFailure.UNKNOWN;
        this.fetchResult.set(new DisplayableFetchResult(new FetchFailure(failure, loadAdError.getMessage())));
    }
}
