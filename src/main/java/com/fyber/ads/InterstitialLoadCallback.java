/*
 * Bridges a Google Mobile Ads interstitial load into the cached AdMob ad and a fetch future. Each
 * outcome goes to the cached ad first, and only then is the future completed: with the cached ad
 * on success, or with a mapped failure on error.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final SettableFuture<DisplayableFetchResult> fetchResult;
    /**
     * Stored under the AdMobCachedAd<InterstitialAd> type, so AdMobCachedInterstitialAd must
     * extend it.
     */
    public final AdMobCachedAd<InterstitialAd> cachedAd;

    public InterstitialLoadCallback(AdMobCachedInterstitialAd cachedAd, SettableFuture<DisplayableFetchResult> fetchResult) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cachedAd, "cachedAd");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        this.cachedAd = cachedAd;
        this.fetchResult = fetchResult;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadError) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loadError, "loadError");
        cachedAd.onAdLoadFailed(loadError);
        SettableFuture<DisplayableFetchResult> _this = fetchResult;
        // loadError has already passed the null check, so valueOf is always set here.
        Integer valueOf = loadError != null ? Integer.valueOf(loadError.getCode()) : null;
        // Codes map as follows: 0 to INTERNAL, 1 to CONFIGURATION_ERROR, 2 to NETWORK_ERROR, 3 to
        // NO_FILL, and any other code to UNKNOWN. For example, code 3 yields a NO_FILL failure
        // carrying the SDK's message.
        FetchFailure fetchFailure = new FetchFailure(
            valueOf != null && valueOf == 0 ? com.fyber.fairbid.ads.RequestFailure.INTERNAL :
                    (valueOf != null && valueOf == 1 ? (RequestFailure) RequestFailure.CONFIGURATION_ERROR :
                            (valueOf != null && valueOf == 2 ? (RequestFailure) RequestFailure.NETWORK_ERROR :
                                    (valueOf != null && valueOf == 3 ? (RequestFailure) RequestFailure.NO_FILL : RequestFailure.UNKNOWN))),
                loadError.getMessage());
        _this.set(new DisplayableFetchResult(fetchFailure));
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");
        // The cached ad receives the loaded ad before the future completes, so a waiter that gets
        // this cached ad finds it already updated.
        cachedAd.onAdLoaded(interstitialAd);
        fetchResult.set(new DisplayableFetchResult(cachedAd));
    }
}
