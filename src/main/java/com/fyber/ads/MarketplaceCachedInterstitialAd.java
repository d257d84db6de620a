/*
 * Loads a marketplace interstitial through MarketplaceBridge and shows it on the current
 * foreground activity. fetch passes the placement, auction response and headers to the bridge,
 * along with a load listener that holds this ad and the fetch future. isAvailable and show read
 * the marketplaceAd field on each call. Display outcomes reach callers through the single
 * AdDisplay given to the constructor, which show returns.
 */
package com.fyber.ads;

import android.app.Activity;

import com.fyber.marketplace.core.bridge.MarketplaceAd;
import com.fyber.marketplace.core.bridge.MarketplaceBridge;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

import java.util.Map;

import org.json.JSONObject;

public final class MarketplaceCachedInterstitialAd extends BaseFetchingCachedAd {
    public final ActivityProvider activityProvider;
    public final AdDisplay adDisplay;
    public final String placementId;
    public final MarketplaceBridge marketplaceBridge;
    /**
     * Public and null until assigned from outside this class; while it is null the ad reports
     * itself unavailable.
     */
    public MarketplaceAd marketplaceAd;

    public MarketplaceCachedInterstitialAd(ActivityProvider activityProvider, String placementId, MarketplaceBridge marketplaceBridge, AdDisplay adDisplay) {
        this.activityProvider = activityProvider;
        this.placementId = placementId;
        this.marketplaceBridge = marketplaceBridge;
        this.adDisplay = adDisplay;
    }

    @Override
    public final void fetch(SettableFuture<DisplayableFetchResult> fetchResult, JSONObject auctionResponseBody, Map<String, String> headers) {
        Logger.debug("MarketplaceCachedInterstitialAd - load() called");
        marketplaceBridge.load(placementId, auctionResponseBody, headers, new MarketplaceInterstitialLoadListener(this, fetchResult));
    }

    @Override
    public final boolean isAvailable() {
        MarketplaceAd marketplaceAd = this.marketplaceAd;
        // A null ad yields null here, which becomes false below, so unboxing cannot throw.
        Boolean available = marketplaceAd != null ? marketplaceAd.isAvailable() : null;
        Boolean bool = false;
        return available == null ? bool : available;
    }

    @Override
    public final AdDisplay show() {
        Logger.debug("MarketplaceCachedInterstitialAd - show() called");
        Activity foregroundActivity = activityProvider.getForegroundActivity();
        // Without a foreground activity the failure is not thrown. It is sent as an INTERNAL_ERROR
        // event on the AdDisplay stream, so callers see it through the returned AdDisplay.
        if (foregroundActivity == null) {
            adDisplay.displayEventStream.sendEvent(new DisplayResult(new DisplayResult.Error(DisplayResult.ErrorType.INTERNAL_ERROR, "There's no foreground activity to show the interstitial", null)));
        } else {
            MarketplaceAd marketplaceAd = this.marketplaceAd;
            if (marketplaceAd != null) {
                marketplaceAd.show(foregroundActivity, new MarketplaceInterstitialListener(this));
            }
        }
        return adDisplay;
    }
}
