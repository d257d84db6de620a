/*
 * Wraps a myTarget RewardedAd that is created lazily and turns its lifecycle into AdDisplay
 * signals. show() starts the ad and hands back the AdDisplay at once. The setOn* methods then push
 * click, impression, reward and close results into it. The reward is settled true on completion,
 * or false when a close arrives first.
 */
package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Logger;
import com.my.target.ads.RewardedAd;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class MyTargetCachedRewardedAd extends CachedAdBase {

    public final Context context;
    public final AdDisplay adDisplay;
    public final Lazy rewardedAdLazy;

    public MyTargetCachedRewardedAd(int slotId, Context context, AdDisplay adDisplay) {
        super();
        this.context = context;
        this.adDisplay = adDisplay;
        // The RewardedAd is not built here: RewardedAdCreator runs on the first getRewardedAd()
        // call, and the same instance is returned after that.
        this.rewardedAdLazy = LazyKt.lazy(new RewardedAdCreator(slotId, this));
    }

    public final RewardedAd getRewardedAd() {
        return (RewardedAd)this.rewardedAdLazy.getValue();
    }

    @Override
    public final boolean isAvailable() {
        // Reports the ad as available unconditionally, without checking the myTarget ad.
        return true;
    }

    @Override
    public final AdDisplay show() {
        Logger.debug("MyTargetCachedRewardedAd - show() called");
        AdDisplay adDisplay = this.adDisplay;
        // If getRewardedAd() has not been called before, this call creates the RewardedAd.
        getRewardedAd().show();

        return adDisplay;
    }

    public final void setOnClick() {
        adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }

    /**
     * A close without a completed video settles the reward as not granted, before the close is
     * signalled.
     */
    public final void setOnClose() {
        if (!adDisplay.rewardListener.isDone()) {
            adDisplay.rewardListener.set(Boolean.FALSE);
        }
        adDisplay.closeListener.set(Boolean.TRUE);
    }

    public final void setOnCompletion() {
        adDisplay.rewardListener.set(Boolean.TRUE);
    }

    public final void setOnImpression() {
        adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
    }
}
