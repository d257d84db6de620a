package com.fyber.ads;

import com.hyprmx.android.sdk.banner.HyprMXBannerListener;
import com.hyprmx.android.sdk.placement.Placement;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs a cached banner ad with its HyprMX placement. Both must be non-null and are fixed at
 * construction.
 */
public final class HyprMxCachedAdHolder implements HyprMXBannerListener {
    public final HyprMxCachedBannerAd cachedAd;
    public final Placement placement;

    public HyprMxCachedAdHolder(HyprMxCachedBannerAd hyprMxCachedBannerAd, Placement placement2) {
        Intrinsics.checkNotNullParameter(hyprMxCachedBannerAd, "cachedAd");
        Intrinsics.checkNotNullParameter(placement2, "placement");
        this.cachedAd = hyprMxCachedBannerAd;
        this.placement = placement2;
    }
}
