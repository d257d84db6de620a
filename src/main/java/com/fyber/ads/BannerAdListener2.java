/*
 * Connects Google Mobile Ads banner callbacks to an AdMob cached banner and its fetch future. A
 * successful load completes the future with the cached ad. A failed load first notifies the cached
 * ad, then completes the future with a FetchFailure whose type is mapped from the error code and
 * whose message is the error's message. Click and impression callbacks are forwarded to the cached
 * ad.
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

public final class BannerAdListener2 extends AdListener {
    public final AdMobCachedBannerAd cachedBannerAd;
    public final SettableFuture<DisplayableFetchResult> fetchResult;

    public BannerAdListener2(AdMobCachedBannerAd cachedBannerAd, SettableFuture<DisplayableFetchResult> fetchResult) {
        Intrinsics.checkNotNullParameter(cachedBannerAd, "cachedBannerAd");
        Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        this.cachedBannerAd = cachedBannerAd;
        this.fetchResult = fetchResult;
    }

    @Override
    public final void onAdLoaded() {
        // getClass() and the null check only guard the ad reference before the load is logged, and
        // then the future is completed with the ad itself.
        AdMobCachedBannerAd ad = this.cachedBannerAd;
        ad.getClass();
        Intrinsics.checkNotNullParameter(ad, "ad");
        Logger.debug("AdMobCachedBannerAd - onLoad() triggered");
        this.fetchResult.set(new DisplayableFetchResult(this.cachedBannerAd));
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
        // The cached ad is told about the failure before the future is completed, so its state is
        // updated by the time waiters see the failure.
        this.cachedBannerAd.onAdLoadFailed(loadAdError);
        SettableFuture<DisplayableFetchResult> settableFuture = this.fetchResult;
        RequestFailure requestFailure;
        // Code mapping: 0 gives INTERNAL, 1 gives CONFIGURATION_ERROR, 2 gives NETWORK_ERROR, 3
        // gives NO_FILL, and any other code gives UNKNOWN. For example, code 3 produces a NO_FILL
        // failure that carries the SDK's message.
        Integer valueOf = loadAdError == null ? null : Integer.valueOf(loadAdError.getCode());
        if (valueOf == null || valueOf.intValue() != 0) {
            if (valueOf == null || valueOf.intValue() != 1) {
                if (valueOf == null || valueOf.intValue() != 2) {
                    if (valueOf == null || valueOf.intValue() != 3) {
                        requestFailure = RequestFailure.UNKNOWN;
                    } else {
                        requestFailure = RequestFailure.NO_FILL;
                    }
                } else {
                    requestFailure = RequestFailure.NETWORK_ERROR;
                }
            } else {
                requestFailure = RequestFailure.CONFIGURATION_ERROR;
            }
        } else {
            requestFailure = RequestFailure.INTERNAL;
        }
        settableFuture.set(new DisplayableFetchResult((FetchFailure) new FetchFailure(requestFailure, loadAdError.getMessage())));
    }

    @Override
    public final void onAdClicked() {
        this.cachedBannerAd.onAdClicked();
    }

    @Override
    public final void onAdImpression() {
        // The impression is logged here, then forwarded to the cached ad's own impression
        // handling.
        AdMobCachedBannerAd adMobCachedBannerAd = this.cachedBannerAd;
        adMobCachedBannerAd.getClass();
        Logger.debug("AdMobCachedBannerAd - onImpression() triggered");
        adMobCachedBannerAd.onAdImpression();
    }
}
