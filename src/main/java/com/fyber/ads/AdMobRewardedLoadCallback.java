package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * Completes the fetch future of an AdMob rewarded ad with the loaded cached ad or a FetchFailure,
 * like InterstitialLoadCallback does for interstitials. The cached ad is updated first.
 */
public final class AdMobRewardedLoadCallback extends RewardedAdLoadCallback {
    public final AdMobCachedRewardedAd cachedAd;
    public final SettableFuture<DisplayableFetchResult> fetchResult;

    public AdMobRewardedLoadCallback(AdMobCachedRewardedAd cachedAd, SettableFuture<DisplayableFetchResult> fetchResult) {
        Intrinsics.checkNotNullParameter(cachedAd, "cachedAd");
        Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        this.cachedAd = cachedAd;
        this.fetchResult = fetchResult;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadError) {
        Intrinsics.checkNotNullParameter(loadError, "loadError");
        cachedAd.onAdLoadFailed(loadError);
        // Codes 0 to 3 map to INTERNAL, CONFIGURATION_ERROR, NETWORK_ERROR and NO_FILL; any other
        // code becomes UNKNOWN.
        int code = loadError.getCode();
        RequestFailure failure = code == 0 ? RequestFailure.INTERNAL : code == 1 ? RequestFailure.CONFIGURATION_ERROR
                : code == 2 ? RequestFailure.NETWORK_ERROR : code == 3 ? RequestFailure.NO_FILL : RequestFailure.UNKNOWN;
        fetchResult.set(new DisplayableFetchResult(new FetchFailure(failure, loadError.getMessage())));
    }

    @Override
    public final void onAdLoaded(RewardedAd rewardedAd) {
        Intrinsics.checkNotNullParameter(rewardedAd, "rewardedAd");
        cachedAd.onAdLoaded(rewardedAd);
        fetchResult.set(new DisplayableFetchResult(cachedAd));
    }
}
