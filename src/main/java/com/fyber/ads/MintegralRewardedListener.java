/*
 * Bridges Mintegral rewarded video callbacks to one CachedRewardedAd and the future waiting for
 * its fetch. Video load success or failure completes fetchResult with either the ad or a
 * FetchFailure. Impression, show error, click and close are forwarded to the ad's AdDisplay
 * streams and futures. On close the reward future is settled before the close future, true for a
 * complete view and false otherwise, so anything waiting on close finds the reward already
 * decided. Several callbacks have empty bodies.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

public final class MintegralRewardedListener implements RewardVideoListener {
    public final CachedRewardedAd rewardedAd;
    public final SettableFuture<DisplayableFetchResult> fetchResult;

    public MintegralRewardedListener(CachedRewardedAd rewardedAd, SettableFuture<DisplayableFetchResult> fetchResult) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rewardedAd, "rewardedAd");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        this.rewardedAd = rewardedAd;
        this.fetchResult = fetchResult;
    }

    @Override
    public final void onVideoLoadSuccess(MBridgeIds ids) {
        this.rewardedAd.getClass();
        Logger.debug("MintegralCachedRewardedAd - onLoad() triggered");
        // Completes the fetch with the wrapper itself, so whoever waits on fetchResult gets the ad
        // ready to show.
        this.fetchResult.set(new DisplayableFetchResult(this.rewardedAd));
    }

    @Override
    public final void onLoadSuccess(MBridgeIds ids) {
    }

    @Override
    public final void onVideoLoadFail(MBridgeIds ids, String error) {
        CachedRewardedAd cachedRewardedAd = this.rewardedAd;
        // A null error becomes "" for the log and the failure mapping, while the raw, possibly
        // null, error is kept as the FetchFailure message.
        String message = error == null ? "" : error;
        cachedRewardedAd.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "error");
        Logger.debug("MintegralCachedRewardedAd - onFetchError() triggered - " + message + ".");
        // The RequestFailure category is derived from the message text by FetchErrorMapper.
        this.fetchResult.set(new DisplayableFetchResult(new FetchFailure(FetchErrorMapper.toRequestFailure(message), error)));
    }

    @Override
    public final void onAdShow(MBridgeIds ids) {
        CachedRewardedAd cachedRewardedAd = this.rewardedAd;
        cachedRewardedAd.getClass();
        Logger.debug("MintegralCachedRewardedAd - onImpression() triggered");
        // The impression counts as a successful display; then metadata for this rewarded instance
        // is requested and handed to an AdMetadataCallback for the same ad.
        cachedRewardedAd.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
        cachedRewardedAd.metadataProvider.getMetadataForInstance(Constants.AdType.REWARDED, cachedRewardedAd.instanceId, new AdMetadataCallback(cachedRewardedAd));
    }

    @Override
    public final void onShowFail(MBridgeIds ids, String error) {
        CachedRewardedAd cachedRewardedAd = this.rewardedAd;
        if (error == null) {
            error = "";
        }
        cachedRewardedAd.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        Logger.debug("MintegralCachedRewardedAd - onShowError() triggered - " + error + ".");
        // Every show failure is reported as INTERNAL_ERROR with RequestFailure.INTERNAL, carrying
        // the network's text.
        cachedRewardedAd.adDisplay.displayEventStream.sendEvent(new DisplayResult(new DisplayResult.Error(DisplayResult.ErrorType.INTERNAL_ERROR, error, RequestFailure.INTERNAL)));
    }

    @Override
    public final void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
        CachedRewardedAd cachedRewardedAd = this.rewardedAd;
        // A null rewardInfo is treated like an incomplete view, so no reward is granted.
        if (rewardInfo != null && rewardInfo.isCompleteView()) {
            cachedRewardedAd.getClass();
            Logger.debug("MintegralCachedRewardedAd - onCompletion() triggered");
            cachedRewardedAd.adDisplay.rewardListener.set(Boolean.TRUE);
        }
        cachedRewardedAd.getClass();
        Logger.debug("MintegralCachedRewardedAd - onClose() triggered");
        // Sets false only if the completion branch did not already set true, so a granted reward
        // is never overwritten: complete view gives true, skipped view gives false.
        if (!cachedRewardedAd.adDisplay.rewardListener.isDone()) {
            cachedRewardedAd.adDisplay.rewardListener.set(Boolean.FALSE);
        }
        // Close is signalled last, after the reward is settled.
        cachedRewardedAd.adDisplay.closeListener.set(Boolean.TRUE);
    }

    @Override
    public final void onVideoAdClicked(MBridgeIds ids) {
        CachedRewardedAd cachedRewardedAd = this.rewardedAd;
        cachedRewardedAd.getClass();
        Logger.debug("MintegralCachedRewardedAd - onClick() triggered");
        cachedRewardedAd.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }

    @Override
    public final void onVideoComplete(MBridgeIds ids) {
    }

    @Override
    public final void onEndcardShow(MBridgeIds ids) {
    }
}
