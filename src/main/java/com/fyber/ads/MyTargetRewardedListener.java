/*
 * Handles myTarget rewarded ad callbacks for one cached ad wrapper. onLoad and onNoAd settle the
 * fetchResult future. Click, dismiss, video completion and display go to the wrapper's click,
 * close, completion and impression setters.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.my.target.ads.RewardedAd;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class MyTargetRewardedListener implements RewardedAd.RewardedAdListener {

  @NotNull
  public final SettableFuture<DisplayableFetchResult> fetchResult;

  /**
   * Each callback's SDK parameter shares this field's name, so the methods write this.rewardedAd
   * to reach the wrapper instead of the SDK ad.
   */
  @NotNull
  public final MyTargetCachedRewardedAd rewardedAd;

  public MyTargetRewardedListener(@NotNull MyTargetCachedRewardedAd rewardedAd,
                           @NotNull SettableFuture<DisplayableFetchResult> fetchResult) {
    Intrinsics.checkNotNullParameter(rewardedAd, "rewardedAd");
    Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
    this.rewardedAd = rewardedAd;
    this.fetchResult = fetchResult;
  }

  @Override
  public void onLoad(RewardedAd rewardedAd) {
    Logger.debug("MyTargetRewardedListener - myTarget Rewarded ad loaded");
    // The success result carries the wrapper; the SDK's RewardedAd argument is not used.
    DisplayableFetchResult result = new DisplayableFetchResult(this.rewardedAd);
    fetchResult.set(result);
  }

  @Override
  public void onNoAd(String error, RewardedAd rewardedAd) {
    Logger.error("MyTargetRewardedListener - Rewarded ad failed to load Ad - " + error);
    // A new mapper is made for each failure and turns the SDK's error string into a FetchFailure,
    // which completes the future as a failed fetch.
    MyTargetFetchFailureMapper fetchMapper = new MyTargetFetchFailureMapper();
    FetchFailure fetchFailure = fetchMapper.map(error);

    fetchResult.set(new DisplayableFetchResult(fetchFailure));
  }

  @Override
  public void onClick(RewardedAd rewardedAd) {
    Logger.debug("MyTargetRewardedListener - onClick() called");
    this.rewardedAd.setOnClick();
  }

  @Override
  public void onDismiss(RewardedAd rewardedAd) {
    Logger.debug("MyTargetRewardedListener - onDismiss() called");
    this.rewardedAd.setOnClose();
  }

  @Override
  public void onVideoCompleted(RewardedAd rewardedAd) {
    Logger.debug("MyTargetRewardedListener - onVideoCompleted() called");
    this.rewardedAd.setOnCompletion();
  }

  @Override
  public void onDisplay(RewardedAd rewardedAd) {
    Logger.debug("MyTargetRewardedListener - onDisplay() called");
    this.rewardedAd.setOnImpression();
  }

}
