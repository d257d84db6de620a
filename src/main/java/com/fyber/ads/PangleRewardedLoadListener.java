/*
 * Receives the Pangle rewarded-ad load callbacks for one PangleRewardedAdapter and completes that
 * adapter's fetch: a loaded ad is stored on the adapter and its fetch future is set with a
 * displayable result, while an error goes to the adapter's fetch-failure path.
 */
package com.fyber.ads;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

public final class PangleRewardedLoadListener implements PAGRewardedAdLoadListener {

  public final PangleRewardedAdapter pangleRewardedAdapter;

  public PangleRewardedLoadListener(PangleRewardedAdapter pangleRewardedAdapter) {
    this.pangleRewardedAdapter = pangleRewardedAdapter;
  }

  @Override
  public final void onAdLoaded(PAGRewardedAd pagRewardedAd) {
    PangleRewardedAdapter pangleRewardedAdapter = this.pangleRewardedAdapter;
    pangleRewardedAdapter.rewardedAd = pagRewardedAd instanceof PAGRewardedAd ? pagRewardedAd : null;
    // The ad is stored before the future is set, so listeners woken by the result find it already
    // on the adapter.
    pangleRewardedAdapter.fetchResultFuture.set(new DisplayableFetchResult(pangleRewardedAdapter));
  }

  @Override
  public final void onError(int code, String message) {
    // The Pangle error code is turned into a fetch failure by PangleErrorMapper.
    pangleRewardedAdapter.onFetchFailure(PangleErrorMapper.toFetchFailure(code));
  }
}
