/*
 * Receives the outcome of a Google Ad Manager interstitial load and turns it into a
 * DisplayableFetchResult on the shared future. Both callbacks update the cached ad first and
 * complete fetchResult second. Anyone waiting on the future therefore sees a cached ad that has
 * already been told about the load or the failure. A failure's numeric load error code is
 * translated to a RequestFailure, and its message is carried over unchanged.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * {@link AdManagerInterstitialAdLoadCallback} that populates the fetch result
 */
public final class AdManagerFetchCallback extends AdManagerInterstitialAdLoadCallback {
    /**
     * Notified of every load outcome before the future is completed; the field is typed as
     * CachedAdCallbacks although the constructor takes a GamCachedInterstitialAd.
     */
    public final CachedAdCallbacks<AdManagerInterstitialAd> cachedAd;
    public final SettableFuture<DisplayableFetchResult> fetchResult;

    public AdManagerFetchCallback(GamCachedInterstitialAd ad, SettableFuture fetchResult) {
        Intrinsics.checkNotNullParameter(ad, "cachedAd");
        Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        cachedAd = ad;
        this.fetchResult = fetchResult;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        Intrinsics.checkNotNullParameter(error, "loadError");
        cachedAd.onLoadFailed(error);
        FetchFailure fetchFailure;
        // Codes 0, 1, 2 and 3 map to INTERNAL, CONFIGURATION_ERROR, NETWORK_ERROR and NO_FILL in
        // turn; any other code, for example 5, falls through to UNKNOWN.
        Integer errorCode = error != null ? Integer.valueOf(error.getCode()) : null;
        if (errorCode != null && errorCode.intValue() == 0) {
            fetchFailure =
                    new FetchFailure(RequestFailure.INTERNAL, error.getMessage());
        } else if (errorCode != null && errorCode.intValue() == 1) {
            fetchFailure =
                    new FetchFailure(RequestFailure.CONFIGURATION_ERROR, error.getMessage());
        } else if (errorCode != null && errorCode.intValue() == 2) {
            fetchFailure =
                    new FetchFailure(RequestFailure.NETWORK_ERROR, error.getMessage());
        } else if (errorCode != null && errorCode.intValue() == 3) {
            fetchFailure =
                    new FetchFailure(RequestFailure.NO_FILL, error.getMessage());
        } else {
            fetchFailure =
                    new FetchFailure(RequestFailure.UNKNOWN, error.getMessage());
        }
        // Setting the future here ends the fetch as a failure; the cached ad already received the
        // error above.
        fetchResult.set(new DisplayableFetchResult(fetchFailure));
    }

    @Override
    public final void onAdLoaded(AdManagerInterstitialAd adManagerInterstitialAd) {
        Intrinsics.checkNotNullParameter(adManagerInterstitialAd, "adManagerInterstitialAd");
        cachedAd.onAdLoaded(adManagerInterstitialAd);
        // The success result wraps the cached ad object itself, which was handed the loaded
        // interstitial on the line before.
        fetchResult.set(new DisplayableFetchResult(cachedAd));
    }
}
