/*
 * Receives Facebook rewarded video callbacks for one cached ad and routes them. Load outcomes
 * complete the shared fetchResult future, while click, impression, completion and close are
 * forwarded to the cached ad. onError is split on whether the ad is already ready, so one callback
 * covers both load and show failures.
 */
package com.fyber.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class FacebookRewardedListener implements RewardedVideoAdListener {

  @NotNull
  public final SettableFuture<DisplayableFetchResult> fetchResult;

  @NotNull
  public final FacebookCachedRewardedAd rewardedVideoAd;

  public FacebookRewardedListener(@NotNull FacebookCachedRewardedAd rewardedVideoAd,
                           @NotNull SettableFuture<DisplayableFetchResult> fetchResult) {
    Intrinsics.checkNotNullParameter(rewardedVideoAd, "rewardedVideoAd");
    Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
    this.rewardedVideoAd = rewardedVideoAd;
    this.fetchResult = fetchResult;
  }

  @Override
  public void onRewardedVideoCompleted() {
    rewardedVideoAd.setOnCompletion();
  }

  @Override
  public void onLoggingImpression(Ad ad) {
    rewardedVideoAd.setOnImpression();
  }

  @Override
  public void onError(Ad ad, AdError adError) {
    // A ready ad is treated as already loaded, so the error counts as a show failure and goes to
    // the cached ad instead of the fetch future.
    if (rewardedVideoAd.isReady()) {
      Logger.error("FacebookRewardedListener - Rewarded show failed with code " +
          adError.getErrorCode() + " and error message " + adError.getErrorMessage());

      rewardedVideoAd.setShowErrorMessage(adError);
    } else {
      Logger.error("FacebookRewardedListener - Load Rewarded Error - " + adError.getErrorCode() + " - " + adError.getErrorMessage());

      // A load error becomes a FetchFailure through the mapper from the cached ad's companion,
      // then completes the fetch future as a failed result.
      FetchFailureMapper fetchFailureMapper = FacebookCachedRewardedAd.Companion.getFetchFailureMapper();
      FetchFailure fetchFailure = fetchFailureMapper.map(adError);

      fetchResult.set(new DisplayableFetchResult(fetchFailure));
    }

  }

  @Override
  public void onAdLoaded(Ad ad) {
    Logger.debug("FacebookRewardedListener - set Facebook Rewarded ad");

    // The result wraps the cached ad wrapper rather than the SDK's Ad argument, so consumers get
    // the same object the other callbacks forward to.
    DisplayableFetchResult displayableFetchResult =
            new DisplayableFetchResult(rewardedVideoAd);
    fetchResult.set(displayableFetchResult);
  }

  @Override
  public void onAdClicked(Ad ad) {
    rewardedVideoAd.setOnClick();
  }

  @Override
  public void onRewardedVideoClosed() {
    rewardedVideoAd.setOnClose();
  }
}
