/*
 * Rewarded ad backed by the Marketplace bridge. fetch passes the auction response body and headers
 * for one placement to the bridge, together with a load listener that receives this ad and the
 * caller's fetch future. isAvailable and show work from the marketplaceAd field, which starts out
 * null. show also needs a foreground activity before it can present anything.
 */
package com.fyber.ads;

import android.app.Activity;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.marketplace.bridge.api.MarketplaceBridge;
import com.fyber.marketplace.bridge.api.MarketplaceRewardedAd;

import java.util.Map;

import org.json.JSONObject;

public final class MarketplaceCachedRewardedAd extends BaseFetchingCachedAd {
    public final ActivityProvider activityProvider;
    public final String placementId;
    public final MarketplaceBridge marketplaceBridge;
    public final AdDisplay adDisplay;
    public MarketplaceRewardedAd marketplaceAd;

    public MarketplaceCachedRewardedAd(ActivityProvider activityProvider, String placementId, MarketplaceBridge marketplaceBridge, AdDisplay adDisplay) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activityProvider, "activityProvider");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(placementId, "placementId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(marketplaceBridge, "marketplaceBridge");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adDisplay, "adDisplay");

        this.activityProvider = activityProvider;
        this.placementId = placementId;
        this.marketplaceBridge = marketplaceBridge;
        this.adDisplay = adDisplay;
    }

    @Override
    public final void fetch(SettableFuture<DisplayableFetchResult> fetchResult, JSONObject auctionResponseBody, Map<String, String> headers) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(auctionResponseBody, "auctionResponseBody");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(headers, "headers");

        Logger.debug("MarketplaceCachedRewardedAd - load() called");
        // This method never completes fetchResult itself; it hands the future to
        // MarketplaceRewardedLoadListener along with this instance.
        this.marketplaceBridge.loadRewardedAd(this.placementId, auctionResponseBody, headers, new MarketplaceRewardedLoadListener(MarketplaceCachedRewardedAd.this, fetchResult));
    }


    @Override
    public final boolean isAvailable() {
        MarketplaceRewardedAd rewardedAd = this.marketplaceAd;
        // A null ad reads as unavailable because the nullable Boolean collapses to false;
        // otherwise the ad's own isAvailable answer is returned.
        Boolean available = rewardedAd != null ? rewardedAd.isAvailable() : null;
        return available == null ? Boolean.FALSE : available;
    }

    @Override
    public final AdDisplay show() {
        Logger.debug("MarketplaceCachedRewardedAd - show() called");
        Activity foregroundActivity = this.activityProvider.getForegroundActivity();
        // Without a foreground activity the show fails at once with an INTERNAL_ERROR display
        // event, and the ad itself is not touched.
        if (foregroundActivity == null) {
            this.adDisplay.displayEventStream.sendEvent(
                    new DisplayResult(
                            new DisplayResult.Error(
                                    DisplayResult.ErrorType.INTERNAL_ERROR,
                                    "There's no foreground activity to show the rewarded ad",
                                    null)));
            // The same adDisplay is returned in every branch, so callers can always subscribe to
            // its streams.
            return this.adDisplay;
        }
        MarketplaceRewardedAd rewardedAd = this.marketplaceAd;
        if (rewardedAd != null) {
            // Presentation callbacks go to a MarketplaceRewardedListener built around this
            // instance; with a null marketplaceAd the method returns adDisplay without sending any
            // event.
            rewardedAd.show(foregroundActivity, new MarketplaceRewardedListener(this));
        }
        return this.adDisplay;
    }
}
