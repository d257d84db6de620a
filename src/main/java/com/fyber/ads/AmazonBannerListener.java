package com.fyber.ads;

import com.amazon.device.ads.DTBAdBannerListener;

import kotlin.f.b.n;

/**
 * Keeps the AmazonBannerFetcher it reports to.
 */
public final class AmazonBannerListener implements DTBAdBannerListener {

    public final AmazonBannerFetcher adAdapter;

    public AmazonBannerListener(AmazonBannerFetcher adAdapter) {
        n.c(adAdapter, "adAdapter");
        this.adAdapter = adAdapter;
    }
}
