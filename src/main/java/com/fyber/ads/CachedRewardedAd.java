package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.adtransparency.interceptors.MetadataProvider;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.CachedAd;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.sdk.ads.PMNAd;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Cached Mintegral rewarded ad. A waterfall load uses the unit's handler, a programmatic load the
 * handler of the winning bid; each handler is built on first use.
 */
public final class CachedRewardedAd implements CachedAd {
    /**
     * The context the handlers are built in, under the two names the handler factories read.
     */
    public final Context context;
    public final Context activity;
    public final String unitId;
    public final String instanceId;
    /**
     * The mute flag, under the two names the handler factories read.
     */
    public final int muteState;
    public final int videoMute;
    /**
     * The ad's display, under the two names the listeners read.
     */
    public final AdDisplay adDisplay;
    public final AdDisplay listener;
    public final MetadataProvider metadataProvider;
    public final Lazy<MBRewardVideoHandler> handler;
    public final Lazy<MBBidRewardVideoHandler> bidHandler;
    /**
     * Set by a programmatic load; the ad is then shown from its bid.
     */
    public PMNAd pmnAd;

    public CachedRewardedAd(Context context, String unitId, int muteState, MetadataProvider metadataProvider, AdDisplay adDisplay) {
        this.context = context;
        this.activity = context;
        this.unitId = unitId;
        this.instanceId = unitId;
        this.muteState = muteState;
        this.videoMute = muteState;
        this.metadataProvider = metadataProvider;
        this.adDisplay = adDisplay;
        this.listener = adDisplay;
        this.handler = LazyKt.lazy(new MintegralRewardVideoFactory(this));
        this.bidHandler = LazyKt.lazy(new BidRewardVideoFactory(this));
    }

    public void load(SettableFuture<DisplayableFetchResult> fetchResult) {
        Logger.debug("MintegralCachedRewardedAd - load() called");
        MBRewardVideoHandler rewardedHandler = handler.getValue();
        rewardedHandler.setRewardVideoListener(new MintegralRewardedListener(this, fetchResult));
        rewardedHandler.load();
    }

    public void loadPmn(PMNAd pmnAd, SettableFuture<DisplayableFetchResult> fetchResult) {
        Logger.debug("MintegralCachedRewardedAd - loadPmn() called. PMN = " + pmnAd);
        this.pmnAd = pmnAd;
        MBBidRewardVideoHandler rewardedHandler = bidHandler.getValue();
        rewardedHandler.setRewardVideoListener(new MintegralRewardedListener(this, fetchResult));
        rewardedHandler.loadFromBid(pmnAd.getMarkup());
    }

    @Override
    public boolean isAvailable() {
        return pmnAd != null ? bidHandler.getValue().isBidReady() : handler.getValue().isReady();
    }

    @Override
    public AdDisplay show() {
        Logger.debug("MintegralCachedRewardedAd - show() called");
        if (!isAvailable()) {
            adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
        } else if (pmnAd != null) {
            bidHandler.getValue().showFromBid();
        } else {
            handler.getValue().show();
        }
        return adDisplay;
    }
}
