/*
 * Translates Vungle playback callbacks for a VungleCachedRewardedVideoAd into updates on its
 * AdDisplay. A view sends SUCCESS and asks for the instance's metadata. A reward sets the reward
 * result to true. The single-argument end settles the reward as false if it is still open, then
 * completes the close result. An error sends an INTERNAL_ERROR display result carrying a failure
 * mapped from the exception. The other callbacks only log or check arguments.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.error.VungleException;

public final class VungleRewardedCallback implements PlayAdCallback {

    public final VungleCachedRewardedVideoAd rewardedAd;

    public VungleRewardedCallback(VungleCachedRewardedVideoAd rewardedVideoAd) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rewardedVideoAd, "rewardedVideoAd");
        this.rewardedAd = rewardedVideoAd;
    }

    @Override
    public final void creativeId(String str) {
        // nothing to do
    }

    @Override
    public final void onAdClick(String id) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        rewardedAd.reportClick();
    }

    @Override
    public final void onAdEnd(String id) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        Logger.debug("VungleCachedRewardedVideoAd - onClose() triggered");
        // closing without a completion callback means no reward
        if (!rewardedAd.adDisplay.rewardListener.isDone()) {
            rewardedAd.adDisplay.rewardListener.set(Boolean.FALSE);
        }
        // Close is set after the reward, so the reward result is already settled when close
        // completes.
        rewardedAd.adDisplay.closeListener.set(Boolean.TRUE);
    }

    @Override
    public final void onAdRewarded(String id) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        Logger.debug("VungleCachedRewardedVideoAd - onCompletion() triggered");
        rewardedAd.adDisplay.rewardListener.set(Boolean.TRUE);
    }

    @Override
    public final void onAdStart(String id) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        Logger.debug("VungleCachedRewardedVideoAd - onLoad() triggered");
    }

    @Override
    public final void onAdViewed(String id) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        Logger.debug("VungleCachedRewardedVideoAd - onImpression() triggered");
        rewardedAd.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
        // Metadata is requested only after the success event, and MetadataReportCallback receives
        // the ad to report back on.
        rewardedAd.metadataProvider.getMetadataForInstance(Constants.AdType.REWARDED, rewardedAd.instanceId,
                new MetadataReportCallback(rewardedAd));
    }

    @Override
    public final void onError(String id, VungleException exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
        Logger.debug("VungleCachedRewardedVideoAd - onShowError() triggered - id: " + id + " - message: "
                + exception.getLocalizedMessage() + ".");
        // The Vungle exception is mapped to a RequestFailure, and its message is reused as the
        // error text.
        RequestFailure failure = VungleAdapterConfig.toRequestFailure(exception);
        DisplayResult.Error error = new DisplayResult.Error(DisplayResult.ErrorType.INTERNAL_ERROR,
                exception.getLocalizedMessage(), failure);
        rewardedAd.adDisplay.displayEventStream.sendEvent(new DisplayResult(error));
    }

    @Override
    public final void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
    }

    @Override
    public final void onAdLeftApplication(String id) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
    }
}
