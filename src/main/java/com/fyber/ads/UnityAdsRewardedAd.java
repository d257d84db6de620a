/*
 * Rewarded Unity Ads variant of the base Unity ad. It supplies its tag and the REWARDED ad type,
 * and a show-completion callback that sets the reward future to true on COMPLETED and false on
 * SKIPPED. On close it sets the reward to false if the future is not yet done, then runs the base
 * close handling.
 */
package com.fyber.ads;

import com.fyber.fairbid.adtransparency.interceptors.unityads.UnityAdsInterceptor;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.unity3d.ads.UnityAds;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UnityAdsRewardedAd extends AbstractUnityAd {
    public UnityAdsRewardedAd(UnityAdsInterceptor metadataProvider, AdDisplay adDisplay, ActivityProvider activityProvider, String placementId) {
        super(metadataProvider, adDisplay, activityProvider, placementId);
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        Intrinsics.checkNotNullParameter(activityProvider, "activityProvider");
        Intrinsics.checkNotNullParameter(metadataProvider, "metadataProvider");
        Intrinsics.checkNotNullParameter(adDisplay, "adDisplay");
    }

    @Override
    public final String getAdTag() {
        return "UnityAdsRewardedCachedAd";
    }

    @Override
    public final Constants.AdType getAdType() {
        return Constants.AdType.REWARDED;
    }

    @Override
    public final Function1<UnityAds.UnityAdsShowCompletionState, Unit> getShowCallback() {
        return new RewardCallback();
    }

    final class RewardCallback extends Lambda implements Function1 {
        RewardCallback() {
            super(1);
        }

        @Override
        public final Object invoke(Object obj) {
            UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState = (UnityAds.UnityAdsShowCompletionState) obj;
            Intrinsics.checkNotNullParameter(unityAdsShowCompletionState, "state");
            boolean rewarded;
            // Any state other than SKIPPED or COMPLETED throws NoWhenBranchMatchedException before
            // the reward future is touched.
            switch (unityAdsShowCompletionState) {

                case SKIPPED:
                    rewarded = false;
                    break;
                case COMPLETED:
                    rewarded = true;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            {
                Logger.debug("UnityAdsRewardedCachedAd - onUserRewarded(" + rewarded + ") called");
                // The reward decision goes into the display's reward future, where waiters read
                // true or false.
                UnityAdsRewardedAd.this.adDisplay.rewardListener.set(rewarded);
            }

            return Unit.INSTANCE;
        }
    }

    @Override
    public final void onClose() {
        // The isDone check keeps a reward set by the completion callback from being replaced,
        // while still resolving the future as false when the ad closes without one.
        if (!this.adDisplay.rewardListener.isDone()) {
            SettableFuture rewardListener = this.adDisplay.rewardListener;
            Boolean valueOf = false;
            rewardListener.set(valueOf);
        }
        // Runs after the reward is resolved, so the base close handling sees a completed reward
        // future.
        super.onClose();
    }
}
