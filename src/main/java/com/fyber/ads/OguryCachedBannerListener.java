package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.ogury.ed.OguryBannerAdListener;

/**
 * Pairs a fetch future with its cached ad. Both are fixed at construction.
 */
public final class OguryCachedBannerListener implements OguryBannerAdListener {
    public final SettableFuture<DisplayableFetchResult> fetchResult;
    public final OguryCachedInterstitial cachedAd;

    public OguryCachedBannerListener(
            SettableFuture<DisplayableFetchResult> settableFuture,
            OguryCachedInterstitial oguryCachedBannerAd
    ) {
        fetchResult = settableFuture;
        cachedAd = oguryCachedBannerAd;
    }
}
