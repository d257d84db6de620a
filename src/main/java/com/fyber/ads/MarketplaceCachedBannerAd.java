/*
 * Loads and shows a marketplace banner for one placement through the MarketplaceBridge. fetch
 * passes the auction response body and headers to the bridge, together with a
 * MarketplaceBannerLoadListener that receives this ad and the fetch future. show queues showBanner
 * on the UI executor and returns the AdDisplay at once. showBanner builds a centered container in
 * the foreground activity, lets the banner render into it, and sends a DisplayResult wrapping that
 * container. When there is no foreground activity, it sends an internal-error result instead.
 * showBanner reads bannerAd at the moment it runs.
 */
package com.fyber.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.marketplace.sdk.bridge.MarketplaceBannerAd;
import com.fyber.marketplace.sdk.bridge.MarketplaceBridge;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class MarketplaceCachedBannerAd extends BaseFetchingCachedAd {
    public final ActivityProvider activityProvider;
    public final AdDisplay adDisplay;
    /**
     * showBanner reads this field when it runs; if it is null, nothing is rendered, but the
     * wrapper is still reported as displayed.
     */
    public MarketplaceBannerAd bannerAd;
    public final MarketplaceBridge marketplaceBridge;
    public final String placementId;
    public final ExecutorService uiThreadExecutorService;

    public MarketplaceCachedBannerAd(ActivityProvider activityProvider, ExecutorService uiThreadExecutorService, String placementId, MarketplaceBridge marketplaceBridge, AdDisplay adDisplay) {
        Intrinsics.checkNotNullParameter(activityProvider, "activityProvider");
        Intrinsics.checkNotNullParameter(uiThreadExecutorService, "uiThreadExecutorService");
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        Intrinsics.checkNotNullParameter(marketplaceBridge, "marketplaceBridge");
        Intrinsics.checkNotNullParameter(adDisplay, "adDisplay");
        this.activityProvider = activityProvider;
        this.uiThreadExecutorService = uiThreadExecutorService;
        this.placementId = placementId;
        this.marketplaceBridge = marketplaceBridge;
        this.adDisplay = adDisplay;
    }

    @Override
    public final boolean isAvailable() {
        // Always reports available, whether or not bannerAd is set.
        return true;
    }

    @Override
    public final void fetch(SettableFuture<DisplayableFetchResult> fetchResult, JSONObject auctionResponseBody, Map<String, String> headers) {
        Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        Intrinsics.checkNotNullParameter(auctionResponseBody, "auctionResponseBody");
        Intrinsics.checkNotNullParameter(headers, "headers");
        Logger.debug("MarketplaceCachedBannerAd - load() called");
        this.marketplaceBridge.loadBanner(this.placementId, auctionResponseBody, headers, new MarketplaceBannerLoadListener(this, fetchResult));
    }

    @Override
    public final AdDisplay show() {
        Logger.debug("MarketplaceCachedBannerAd - show() called");
        this.uiThreadExecutorService.execute(() -> showBanner(this));
        return this.adDisplay;
    }

    public static final void showBanner(MarketplaceCachedBannerAd marketplaceBanner) {
        Intrinsics.checkNotNullParameter(marketplaceBanner, "this$0");
        Activity foregroundActivity = marketplaceBanner.activityProvider.getForegroundActivity();
        if (foregroundActivity != null) {
            CenteredFrameLayout frameLayout = new CenteredFrameLayout(foregroundActivity);
            // The same fixed label is used as both content description and tag, so the container
            // can be found by either one.
            frameLayout.setContentDescription("FmpNetwork_Banner");
            frameLayout.setTag("FmpNetwork_Banner");
            // The wrapper is built from bannerAd even when that is null, and the same wrapper goes
            // to the banner listener and to the display result.
            AdBannerWrapper adBannerWrapper = new AdBannerWrapper(marketplaceBanner.bannerAd, frameLayout);
            MarketplaceBannerAd bannerAd = marketplaceBanner.bannerAd;
            if (bannerAd != null) {
                bannerAd.show(frameLayout, new MarketplaceBannerListener(marketplaceBanner, adBannerWrapper));
            }
            // Success is sent right after show is called on the banner, without waiting for any
            // banner callback.
            DisplayResult result = new DisplayResult(adBannerWrapper);
            marketplaceBanner.adDisplay.displayEventStream.sendEvent(result);
            return;
        }
        marketplaceBanner.adDisplay.displayEventStream.sendEvent(new DisplayResult(new DisplayResult.Error(DisplayResult.ErrorType.INTERNAL_ERROR, "There's no foreground activity to show the banner", RequestFailure.UNKNOWN)));
    }
}
