package com.fyber.ads;

import com.amazon.device.ads.DTBAdBannerListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps the AmazonBannerFetcher it reports to.
 */
public final class AmazonBannerListener implements DTBAdBannerListener {

    public final AmazonBannerFetcher adAdapter;

    public AmazonBannerListener(AmazonBannerFetcher adAdapter) {
        Intrinsics.checkNotNullParameter(adAdapter, "adAdapter");
        this.adAdapter = adAdapter;
    }
}
