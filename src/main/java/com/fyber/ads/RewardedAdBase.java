/*
 * Base for HyBid rewarded ads. The constructor builds the HyBid ad and its listener, while
 * availability and showing both defer to the HyBid ad's readiness.
 */
package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd;

abstract public class RewardedAdBase implements TpnCachedAd2<HyBidRewardedAd, Object, Object> {
    public final HyBidRewardedAd hyBidAd;
    public final AdDisplay adDisplay;
    public final SettableFuture<DisplayableFetchResult> readyFuture;

    public RewardedAdBase(VerveSDKAPIWrapper sdkWrapper, Context context, String spotId, String token, AdDisplay adDisplay) {
        super();
        this.adDisplay = adDisplay;
        // readyFuture is created here and left unset; the constructor never completes it.
        final SettableFuture<DisplayableFetchResult> settableFuture = SettableFuture.create();
        this.readyFuture = settableFuture;
        final VerveRewardedAdListener rewardedListener = new VerveRewardedAdListener(this, new VerveRewardedAdDelegate());
        // A non-null token selects token-based creation; a null token falls back to the spot id
        // alone.
        if (token != null) {
            hyBidAd = VerveSDKAPIWrapper.createRewardedAdWithToken(context, spotId, token, rewardedListener);
        } else {
            hyBidAd = VerveSDKAPIWrapper.createRewardedAd(context, spotId, rewardedListener);
        }

        // The listener is built before the ad exists, so the ad is attached to it afterwards.
        rewardedListener.setAd(hyBidAd);
    }

    @Override
    public final boolean isAvailable() {
        return hyBidAd.isReady();
    }

    @Override
    public final AdDisplay show() {
        if (hyBidAd.isReady()) {
            hyBidAd.show();
        } else {
            // When the ad is not ready, no show is attempted and NOT_READY is emitted; adDisplay
            // is returned in both cases.
            adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
        }
        return adDisplay;
    }
}
