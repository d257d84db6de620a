/*
 * Adds reward handling for opt-in video ads to the shared Ogury fetch listener. A granted reward
 * sets the ad display's reward listener to TRUE. A close sets it to FALSE and then runs the base
 * close handling.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.ogury.ed.OguryOptinVideoAdListener;
import com.ogury.ed.OguryReward;

import kotlin.jvm.internal.Intrinsics;

public final class OguryRewardedAdListener extends OguryFetchListener<OguryRewardedAd> implements OguryOptinVideoAdListener {
    public OguryRewardedAdListener(SettableFuture<DisplayableFetchResult> fetchResult, OguryRewardedAd cachedRewardedAd) {
        super(fetchResult, cachedRewardedAd);
        // The null checks run after super(), so the base class receives the arguments before they
        // are checked.
        Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        Intrinsics.checkNotNullParameter(cachedRewardedAd, "cachedRewardedAd");
    }

    @Override
    public void onAdRewarded(OguryReward reward) {
        oguryCachedAd.adDisplay.rewardListener.set(Boolean.TRUE);
    }

    /**
     * A close with no reward before it settles the reward as not earned.
     */
    @Override
    public void onAdClosed() {
        // The reward outcome is settled before super.onAdClosed runs the base close handling.
        oguryCachedAd.adDisplay.rewardListener.set(Boolean.FALSE);
        super.onAdClosed();
    }
}
