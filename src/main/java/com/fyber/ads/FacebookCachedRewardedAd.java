package com.fyber.ads;

import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Logger;

import kotlin.jvm.internal.Intrinsics;

/**
 * A Meta Audience Network rewarded video. FacebookRewardedListener reports its events through the
 * setOn* methods, which put them on the AdDisplay.
 */
public final class FacebookCachedRewardedAd extends AbstractCachedAd {
    public static final Companion Companion = new Companion();

    public final RewardedVideoAd rewardedVideoAd;
    public final AdDisplay adDisplay;
    /**
     * Set once show() has asked the ad to play; from then on errors are show errors.
     */
    public volatile boolean shown;

    public FacebookCachedRewardedAd(RewardedVideoAd rewardedVideoAd, AdDisplay adDisplay) {
        Intrinsics.checkNotNullParameter(rewardedVideoAd, "rewardedVideoAd");
        Intrinsics.checkNotNullParameter(adDisplay, "adDisplay");
        this.rewardedVideoAd = rewardedVideoAd;
        this.adDisplay = adDisplay;
    }

    @Override
    public boolean isAvailable() {
        return rewardedVideoAd.isAdLoaded();
    }

    /**
     * @return whether the ad has loaded, so that an error now is a show error and not a load error
     */
    public boolean isReady() {
        return shown || rewardedVideoAd.isAdLoaded();
    }

    @Override
    public AdDisplay show() {
        Logger.debug("FacebookCachedRewardedAd - show() called");
        if (!rewardedVideoAd.isAdLoaded()) {
            adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
            return adDisplay;
        }
        shown = true;
        rewardedVideoAd.show();
        return adDisplay;
    }

    public void setOnImpression() {
        adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
    }

    public void setOnClick() {
        adDisplay.clickEventStream.sendEvent(true);
    }

    public void setOnCompletion() {
        adDisplay.rewardListener.set(true);
    }

    /**
     * A close before the video completed settles the reward as false; close is signalled last.
     */
    public void setOnClose() {
        if (!adDisplay.rewardListener.isDone()) {
            adDisplay.rewardListener.set(false);
        }
        adDisplay.closeListener.set(true);
    }

    public void setShowErrorMessage(AdError adError) {
        adDisplay.displayEventStream.sendEvent(new DisplayResult(new DisplayResult.Error(
                DisplayResult.ErrorType.INTERNAL_ERROR, ExtensionUtils.getErrorMessage(adError), null)));
    }

    public static final class Companion {
        private final FetchFailureMapper fetchFailureMapper = new FetchFailureMapper();

        private Companion() {
        }

        public FetchFailureMapper getFetchFailureMapper() {
            return fetchFailureMapper;
        }
    }
}
