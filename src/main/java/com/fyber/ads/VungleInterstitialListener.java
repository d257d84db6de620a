/*
 * Load callback for one Vungle interstitial that completes the fetch future with the wrapped ad on
 * success or with a FetchFailure on error. Both paths log a debug line. The error path maps the
 * VungleException to a RequestFailure through VungleAdapterConfig and keeps the exception's
 * message.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.error.VungleException;

public final class VungleInterstitialListener implements LoadAdCallback {
    public final VungleInterstitialAd interstitialAd;
    public final SettableFuture<DisplayableFetchResult> fetchResult;

    public VungleInterstitialListener(VungleInterstitialAd interstitialAd, SettableFuture<DisplayableFetchResult> fetchResult) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        this.interstitialAd = interstitialAd;
        this.fetchResult = fetchResult;
    }

    @Override
    public final void onAdLoad(String id) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        this.interstitialAd.getClass();
        Logger.debug("VungleCachedInterstitialAd - onLoad() triggered");
        // Completing with the ad itself lets the waiting fetch return the ad ready to show.
        this.fetchResult.set(new DisplayableFetchResult(this.interstitialAd));
    }

    @Override
    public final void onError(String id, VungleException exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
        this.interstitialAd.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "error");
        StringBuilder sb = new StringBuilder();
        sb.append("VungleCachedInterstitialAd - onFetchError() triggered - id: ");
        sb.append(id);
        sb.append(" - message: ");
        // The log uses the localized message, while the FetchFailure below uses getMessage, so the
        // two texts can differ.
        sb.append(exception.getLocalizedMessage());
        sb.append(".");
        Logger.debug(sb.toString());
        // The failure category comes from the exception itself, not from its text.
        this.fetchResult.set(new DisplayableFetchResult(new FetchFailure(VungleAdapterConfig.toRequestFailure(exception), exception.getMessage())));
    }
}
