/*
 * Loads and shows a Unity Ads banner. load4 fails the fetch future at once if there is no
 * foreground activity. Otherwise it posts loadBanner to the UI executor, which builds the
 * BannerView, attaches a listener holding the fetch future and starts loading. show then reports a
 * BannerDisplay or NOT_READY, depending on whether a banner was stored.
 */
package com.fyber.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.concurrent.ExecutorService;

public final class UnityAdsBannerCachedAd extends CachedAdBaseAlt {
    public final String placementId;
    public final DeviceScreen screenUtils;
    public final ActivityProvider activityProvider;
    public final ExecutorService uiThreadExecutorService;
    public final AdDisplay adDisplay;
    /**
     * Null until loadBanner stores it; isAvailable and show both test it.
     */
    public BannerView bannerView;

    public UnityAdsBannerCachedAd(String placementId, DeviceScreen screenUtils, ActivityProvider activityProvider, ExecutorService uiThreadExecutorService, AdDisplay adDisplay) {
        this.placementId = placementId;
        this.screenUtils = screenUtils;
        this.activityProvider = activityProvider;
        this.uiThreadExecutorService = uiThreadExecutorService;
        this.adDisplay = adDisplay;
    }

    // Creates and loads the banner; runs on the UI thread
    public static final void loadBanner(UnityAdsBannerCachedAd cachedAd, Activity activity, SettableFuture fetchResult) {
        // Large screens get a 728 by 90 banner; all others get 320 by 50.
        BannerView bannerView = new BannerView(activity, cachedAd.placementId, cachedAd.screenUtils.isLargeScreen() ? new UnityBannerSize(728, 90) : new UnityBannerSize(320, 50));
        bannerView.setListener(new UnityBannerAdListener(fetchResult, cachedAd));
        bannerView.load();
        // Stored right after load is started, not when the listener reports back, so isAvailable
        // alone does not mean the load succeeded.
        cachedAd.bannerView = bannerView;
    }

    public final void load4(SettableFuture<DisplayableFetchResult> fetchResult) {
        Logger.debug("UnityAdsBannerCachedAd - load() called");
        Activity foregroundActivity = this.activityProvider.getForegroundActivity();
        if (foregroundActivity == null) {
            // No BannerView can be built without an activity, so the fetch fails with INTERNAL
            // instead of waiting.
            fetchResult.set(new DisplayableFetchResult(new FetchFailure(RequestFailure.INTERNAL, "No activity")));
        } else {
            // The activity is captured now and used even if the foreground changes before the task
            // runs.
            this.uiThreadExecutorService.execute(() -> loadBanner(this, foregroundActivity, fetchResult));
        }
    }

    @Override
    public final boolean isAvailable() {
        return this.bannerView != null;
    }

    @Override
    public final AdDisplay show() {
        Logger.debug("UnityAdsBannerCachedAd - show() called");
        AdDisplay adDisplay = this.adDisplay;
        BannerView bannerView = this.bannerView;
        // This stays null only when no banner exists, which selects the NOT_READY event below.
        kotlin.Unit displayed = null;
        if (bannerView != null) {
            adDisplay.displayEventStream.sendEvent(new DisplayResult(new BannerDisplay(bannerView, this.screenUtils)));
            displayed = kotlin.Unit.INSTANCE;
        }
        if (displayed == null) {
            adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
        }
        // The same AdDisplay is returned in both cases; callers read the outcome from its event
        // stream.
        return adDisplay;
    }

}
