package com.fyber.ads;

import com.facebook.ads.AdListener;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

import kotlin.jvm.internal.Intrinsics;

/**
 * {@link AdListener} holding a banner ad and its fetch result
 */
public final class FacebookBannerAdListener implements AdListener {
    public final MetaCachedBannerAd bannerAd;
    public final SettableFuture<DisplayableFetchResult> fetchResult;

    /**
     * Both arguments are required. A null throws before either field is assigned.
     */
    public FacebookBannerAdListener(MetaCachedBannerAd bannerAd, SettableFuture<DisplayableFetchResult> fetchResult) {
        Intrinsics.checkNotNullParameter(bannerAd, "bannerAd");
        Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        this.bannerAd = bannerAd;
        this.fetchResult = fetchResult;
    }


}
