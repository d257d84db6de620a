/*
 * Listens to a HyprMX banner and feeds each event into the cached banner ad it was created for. A
 * successful load completes that ad's fetch future with the ad itself. A failed load completes the
 * future with a mapped FetchFailure. A click sends TRUE to the ad's click stream. The placement is
 * stored but not read in this class.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.hyprmx.android.sdk.banner.HyprMXBannerListener;
import com.hyprmx.android.sdk.banner.HyprMXBannerView;
import com.hyprmx.android.sdk.placement.Placement;
import com.hyprmx.android.sdk.utility.HyprMXErrors;

import kotlin.jvm.internal.Intrinsics;

public final class HyprMxCachedAdHolder implements HyprMXBannerListener {
    public final HyprMxCachedBannerAd cachedAd;
    public final Placement placement;

    public HyprMxCachedAdHolder(HyprMxCachedBannerAd hyprMxCachedBannerAd, Placement placement2) {
        Intrinsics.checkNotNullParameter(hyprMxCachedBannerAd, "cachedAd");
        Intrinsics.checkNotNullParameter(placement2, "placement");
        this.cachedAd = hyprMxCachedBannerAd;
        this.placement = placement2;
    }

    @Override
    public final void onAdLoaded(HyprMXBannerView view) {
        Logger.debug("HyprMXCachedBannerAd - onAdLoaded() triggered");
        cachedAd.fetchFuture.set(new DisplayableFetchResult(cachedAd));
    }

    @Override
    public final void onAdFailedToLoad(HyprMXBannerView view, HyprMXErrors hyprMXError) {
        Logger.debug("HyprMXCachedBannerAd - onAdFailedToLoad() triggered - " + hyprMXError);
        // NO_FILL maps to NO_FILL and SDK_NOT_INITIALIZED maps to ADAPTER_NOT_STARTED. Every other
        // value, including null, maps to CONFIGURATION_ERROR. The error's text becomes the failure
        // message, so a null error gives the message "null".
        RequestFailure requestFailure = hyprMXError == HyprMXErrors.NO_FILL ? RequestFailure.NO_FILL
                : hyprMXError == HyprMXErrors.SDK_NOT_INITIALIZED ? RequestFailure.ADAPTER_NOT_STARTED : RequestFailure.CONFIGURATION_ERROR;
        cachedAd.fetchFuture.set(new DisplayableFetchResult(new FetchFailure(requestFailure, String.valueOf(hyprMXError))));
    }

    @Override
    public final void onAdClicked(HyprMXBannerView view) {
        Logger.debug("HyprMXCachedBannerAd - onAdClicked() triggered");
        cachedAd.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }
}
