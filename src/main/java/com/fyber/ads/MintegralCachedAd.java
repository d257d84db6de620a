/*
 * Keeps one Mintegral interstitial in the cache. It can be loaded from its unit id or from a
 * programmatic bid's markup, and is shown through the handler that loaded it. Both handlers are
 * lazy, so neither is built until load, loadPmn, isAvailable or show first asks for it. The pmnAd
 * field picks the handler: once loadPmn sets it, isAvailable and show use the bid handler, and
 * otherwise the unit handler. Load outcomes reach the caller's future through a listener attached
 * per load, and display outcomes reach the caller through the shared adDisplay that show returns.
 */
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
import com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Cached Mintegral interstitial. A waterfall load uses the unit's handler, a programmatic load the
 * handler of the winning bid; each handler is built on first use.
 */
public final class MintegralCachedAd implements CachedAd {
    public final Context context;
    public final String unitId;
    public final String instanceId;
    /**
     * The mute flag, under the two names the handler factories read.
     */
    public final int muteState;
    public final int muteMode;
    public final AdDisplay adDisplay;
    public final MetadataProvider metadataStore;
    public final Lazy<MBNewInterstitialHandler> handler;
    public final Lazy<MBBidInterstitialVideoHandler> bidHandler;
    /**
     * Set by a programmatic load; the ad is then shown from its bid.
     */
    public PMNAd pmnAd;

    public MintegralCachedAd(Context context, String unitId, int muteState, MetadataProvider metadataStore, AdDisplay adDisplay) {
        this.context = context;
        this.unitId = unitId;
        // The unit id also serves as the instance id.
        this.instanceId = unitId;
        this.muteState = muteState;
        this.muteMode = muteState;
        this.metadataStore = metadataStore;
        this.adDisplay = adDisplay;
        // Each factory is given this object and builds its handler only on the first getValue
        // call.
        this.handler = LazyKt.lazy(new MintegralInterstitialFactory(this));
        this.bidHandler = LazyKt.lazy(new MBBidVideoHandlerFactory(this));
    }

    public void load(SettableFuture<DisplayableFetchResult> fetchResult) {
        Logger.debug("MintegralCachedInterstitialAd - load() called");
        MBNewInterstitialHandler interstitialHandler = handler.getValue();
        // A new listener on each call ties the outcome of this load to the future passed in.
        interstitialHandler.setInterstitialVideoListener(new MintegralInterstitialListener(this, fetchResult));
        interstitialHandler.load();
    }

    public void loadPmn(PMNAd pmnAd, SettableFuture<DisplayableFetchResult> fetchResult) {
        Logger.debug("MintegralCachedInterstitialAd - loadPmn() called. PMN = " + pmnAd);
        // Set before loading and never cleared, so from here on isAvailable and show use the bid
        // handler.
        this.pmnAd = pmnAd;
        MBBidInterstitialVideoHandler interstitialHandler = bidHandler.getValue();
        interstitialHandler.setInterstitialVideoListener(new MintegralInterstitialListener(this, fetchResult));
        interstitialHandler.loadFromBid(pmnAd.getMarkup());
    }

    @Override
    public boolean isAvailable() {
        // Calling getValue here builds the chosen handler if nothing has built it yet, even before
        // any load.
        return pmnAd != null ? bidHandler.getValue().isBidReady() : handler.getValue().isReady();
    }

    @Override
    public AdDisplay show() {
        Logger.debug("MintegralCachedInterstitialAd - show() called");
        // When nothing is ready, NOT_READY goes to the display stream instead of a show. adDisplay
        // is returned in every branch so the caller can follow the result.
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
