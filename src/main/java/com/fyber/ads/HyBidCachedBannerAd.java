/*
 * Loads and shows one HyBid banner for a zone. The constructor creates the ad view, a fetch future
 * and a listener bound to this ad and the view. fetch either renders programmatic markup on the UI
 * executor or starts a regular load sized by device type, and returns the future created in the
 * constructor. show wraps the view and emits it as the display result.
 */
package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

import java.util.concurrent.ExecutorService;

import net.pubnative.lite.sdk.models.AdSize;
import net.pubnative.lite.sdk.models.ImpressionTrackingMethod;
import net.pubnative.lite.sdk.views.HyBidAdView;

/**
 * Cached banner ad backed by a {@link HyBidAdView}.
 */
public final class HyBidCachedBannerAd implements TpnCachedAd<HyBidAdView, Object> {
    public final String zoneId;
    public final String sourceId;
    public final AdDisplay display;
    public final HyBidAdView adView;
    public final ExecutorService uiExecutor;
    public final SettableFuture<DisplayableFetchResult> fetchResult;
    public final HyBidBannerListener listener;

    public HyBidCachedBannerAd(
        VerveSDKAPIWrapper verveSDKAPIWrapper,
        Context context,
        String zoneId,
        String appToken,
        ExecutorService uiThreadExecutorService
    ) {
        this.zoneId = zoneId;
        sourceId = appToken;
        uiExecutor = uiThreadExecutorService;

        SettableFuture<DisplayableFetchResult> fetchResult = SettableFuture.create();
        this.fetchResult = fetchResult;

        this.listener = new HyBidBannerListener(this, new PlaceholderHolder());
        adView = VerveSDKAPIWrapper.createAdView(context);
        display = AdDisplayFactory.newAdDisplay("newBuilder().build()");

        listener.setAdView(adView);
    }

    public final SettableFuture<DisplayableFetchResult> fetch(FetchOptions fetchOptions) {
        if (fetchOptions.getPmnAd() != null) {
            adView.setMediationVendor("f");
            // The markup render is posted to the UI executor rather than run on the calling
            // thread, and getPmnAd() is called again when the task runs.
            uiExecutor.execute(() -> adView.renderAd(fetchOptions.getPmnAd().getMarkup(), listener));
        } else {
            adView.setMediation(true);
            adView.setMediationVendor("f");
            // Tablets get a 728x90 banner, other devices a 320x50 one.
            AdSize adSize = fetchOptions.isTablet() ? AdSize.SIZE_728x90 : AdSize.SIZE_320x50;
            adView.setAdSize(adSize);
            adView.load(sourceId, zoneId, listener);
            adView.setTrackingMethod(ImpressionTrackingMethod.AD_VIEWABLE);
        }

        // Each call returns the one future created in the constructor, not a new one.
        return fetchResult;
    }

    @Override
    public final AdDisplay show() {
        HyBidBannerWrapper bannerWrapper = new HyBidBannerWrapper(adView);
        display.displayEventStream.sendEvent(new DisplayResult(bannerWrapper));
        return display;
    }

    @Override
    public final boolean isAvailable() {
        // Always reports available, whether or not a load has finished.
        return true;
    }
}
