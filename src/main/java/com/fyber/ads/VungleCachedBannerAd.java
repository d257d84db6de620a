/*
 * Loads and shows one Vungle banner, either by instance id or from programmatic markup. load and
 * loadPmn start the SDK load on the handler executor with a listener that receives the fetch
 * future. loadPmn also stores the markup, which show later reads to pick the matching getBanner
 * call. show returns the display at once and emits the banner view or NOT_READY from a background
 * task, and clicks are pushed to the same display.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.sdk.ads.PMNAd;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.VungleBanner;

import java.util.concurrent.ExecutorService;

public final class VungleCachedBannerAd extends ClickableCachedAd {
    public final String instanceId;
    public final BannerAdConfig bannerAdConfig;
    public final ExecutorService handlerExecutor;
    public final AdDisplay display;

    /**
     * Stays null unless loadPmn has run; show uses it to choose between the two getBanner
     * overloads.
     */
    public String pmnMarkup;

    public VungleCachedBannerAd(
        String instanceId,
        BannerAdConfig bannerAdConfig,
        ExecutorService handlerExecutorService,
        AdDisplay adDisplay
    ) {
        super();
        this.instanceId = instanceId;
        this.bannerAdConfig = bannerAdConfig;
        this.handlerExecutor = handlerExecutorService;
        this.display = adDisplay;
    }

    @Override
    public final boolean isAvailable() {
        // Always reports available; whether a banner actually exists is only found out in show.
        return true;
    }

    public final void load(SettableFuture<DisplayableFetchResult> fetchResult) {
        Logger.debug("VungleCachedBannerAd - load() called");
        VungleBannerLoadListener vungleBannerLoadListener = new VungleBannerLoadListener(this, fetchResult);
        // The SDK load runs on the handler executor, not on the caller's thread.
        handlerExecutor.execute(() -> {
            Banners.loadBanner(instanceId, bannerAdConfig, vungleBannerLoadListener);
        });
    }

    @Override
    public final AdDisplay show() {
        Logger.debug("VungleCachedBannerAd - show() called");
        AdDisplay adDisplay = this.display;
        // Display results are sent from the submitted task, so callers must wait on the returned
        // display's stream rather than expect an immediate result.
        ExecutorPoolProvider.getExecutor().submit(
            () -> {
                VungleBanner vungleBanner;
                // The field is read once into a local, so the null check and the getBanner call
                // use the same value.
                String banner = this.pmnMarkup;
                if (banner == null) {
                    vungleBanner = Banners.getBanner(
                        instanceId,
                        bannerAdConfig,
                        new BannerPlayAdCallback(this)
                    );
                } else {
                    vungleBanner = Banners.getBanner(
                        instanceId,
                        banner,
                        bannerAdConfig,
                        new BannerPlayAdCallback(this)
                    );
                }
                // A null banner means nothing was ready to show, which is reported as NOT_READY.
                if (vungleBanner != null) {
                    VungleBannerDisplay vungleBannerDisplay = new VungleBannerDisplay(vungleBanner);
                    adDisplay.displayEventStream.sendEvent(new DisplayResult(vungleBannerDisplay));
                    vungleBanner.disableLifeCycleManagement(true);
                } else {
                    adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
                }
            },
            true
        );
        return adDisplay;
    }

    @Override
    public final void onClick() {
        Logger.debug("VungleCachedBannerAd - onClick() triggered");
        this.display.clickEventStream.sendEvent(true);
    }

    public final void loadPmn(PMNAd pmnAd, SettableFuture<DisplayableFetchResult> fetchResult) {
        Logger.debug("VungleCachedBannerAd - loadPmn() called. PMN = " + pmnAd);

        VungleBannerLoadListener vungleBannerLoadListener = new VungleBannerLoadListener(this, fetchResult);
        // The markup is stored before it is checked, so even rejected markup replaces the earlier
        // value that show reads.
        pmnMarkup = pmnAd.getMarkup();

        // Null or empty markup fails the fetch at once with INTERNAL, and no load is started.
        if (pmnMarkup == null || pmnMarkup.length() == 0) {
            Logger.debug("VungleCachedBannerAd - markup is null.");
            fetchResult.set(new DisplayableFetchResult(new FetchFailure(RequestFailure.INTERNAL, "PMN markup is null")));
        } else {
            handlerExecutor.execute(() -> {
                // The lambda reads the field when it runs, so a later loadPmn call made before
                // then changes which markup is loaded.
                Banners.loadBanner(instanceId, pmnMarkup, bannerAdConfig, vungleBannerLoadListener);
            });
        }
    }
}
