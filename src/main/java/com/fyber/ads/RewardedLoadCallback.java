/*
 * Adapts the Google Mobile Ads rewarded-ad load callback to a SettableFuture of
 * DisplayableFetchResult. In both callbacks the cached ad is told the outcome first, then the
 * future is completed. A load completes the future with the cached ad; a failure completes it with
 * a FetchFailure built from the error's code and message.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import kotlin.jvm.internal.Intrinsics;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final CachedAdCallbacks<RewardedAd> cachedAd;
    public final SettableFuture<DisplayableFetchResult> fetchResult;

    public RewardedLoadCallback(GamRewardedAd cachedAd, SettableFuture fetchResult) {
        super();
        Intrinsics.checkNotNullParameter(cachedAd, "cachedAd");
        Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        this.cachedAd = cachedAd;
        this.fetchResult = fetchResult;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
        this.cachedAd.onLoadFailed(adError);
        Integer code = null;
        if (adError != null) {
            code = adError.getCode();
        }
        // Codes map as follows: 0 gives INTERNAL, 1 gives CONFIGURATION_ERROR, 2 gives
        // NETWORK_ERROR, 3 gives NO_FILL, and any other code gives UNKNOWN. Example: code 3 is not
        // 0, 1 or 2, so it yields NO_FILL.
        RequestFailure error = code != null ? (code == null || code.intValue() != 0) ? (code == null || code.intValue() != 1) ? (code == null || code.intValue() != 2) ? (code == null || code.intValue() != 3) ? RequestFailure.UNKNOWN : RequestFailure.NO_FILL : RequestFailure.NETWORK_ERROR : RequestFailure.CONFIGURATION_ERROR : RequestFailure.INTERNAL : RequestFailure.UNKNOWN;
        this.fetchResult.set(new DisplayableFetchResult(new FetchFailure(error, adError.getMessage())));
    }

    @Override
    public final void onAdLoaded(RewardedAd rewardedAd) {
        Intrinsics.checkNotNullParameter(rewardedAd, "rewardedAd");
        this.cachedAd.onAdLoaded(rewardedAd);
        // The future carries the cached ad wrapper, not the RewardedAd itself.
        this.fetchResult.set(new DisplayableFetchResult(this.cachedAd));
    }
}
