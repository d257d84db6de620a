/*
 * Translates InMobi banner callbacks into the outcome of one fetch and into events on an
 * InMobiCachedBannerAd. A successful load completes the SettableFuture with the cached ad itself;
 * either failure callback destroys the loaded banner, clears its frame and completes the future
 * with a failure converted by CpraKeys.toFetchFailure. Impressions and clicks are forwarded to the
 * cached ad's AdDisplay and onClick. Whichever load or failure callback arrives first completes
 * the future; what a later completion does depends on SettableFuture.
 */
package com.fyber.ads;

import android.view.ViewGroup;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class InMobiBannerListener extends BannerAdEventListener {

    public final InMobiCachedBannerAd bannerAd;
    /**
     * Shared with the fetch caller, who waits on it for either the displayable ad or a
     * FetchFailure.
     */
    public final SettableFuture<DisplayableFetchResult> fetchResult;

    @Override
    public final void onAdLoadSucceeded(Object ad, AdMetaInfo adMetaInfo) {
        // The cast throws ClassCastException if InMobi passes anything other than an InMobiBanner.
        InMobiBanner inMobiBanner = (InMobiBanner) ad;
        Intrinsics.checkNotNullParameter(inMobiBanner, "inMobiBanner");
        Intrinsics.checkNotNullParameter(adMetaInfo, "adMetaInfo");
        Logger.debug("InMobiBannerAdListener - onAdLoadSucceeded() - do nothing");

        Intrinsics.checkNotNullParameter(inMobiBanner, "ad");
        Logger.debug("InMobiCachedBannerAd - onLoad() triggered");
        fetchResult.set(new DisplayableFetchResult(bannerAd));
    }

    @Override
    public final void onAdDisplayed(InMobiBanner inMobiBanner) {
        Intrinsics.checkNotNullParameter(inMobiBanner, "inMobiBanner");
        Logger.debug("InMobiBannerAdListener - onAdDisplayed() triggered");
    }

    @Override
    public final void onAdImpression(Object ad) {
        Intrinsics.checkNotNullParameter((InMobiBanner) ad, "inMobiBanner");
        // Marks the billable impression on the shared AdDisplay; onAdDisplayed only logs, so this
        // is the callback that records the impression.
        this.bannerAd.adDisplay.billableImpressionListener.set(Boolean.TRUE);
    }

    @Override
    public final void onAdFetchFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus status) {
        Intrinsics.checkNotNullParameter(inMobiBanner, "inMobiBanner");
        Intrinsics.checkNotNullParameter(status, "inMobiAdRequestStatus");
        Logger.debug("InMobiBannerAdListener - onAdFetchFailed() triggered (this should never happen \u2122)");
        InMobiCachedBannerAd interceptor = this.bannerAd;
        Logger.debug("InMobiCachedBannerAd - onFetchError() triggered - " + status.getStatusCode()
                + " - " + status.getMessage() + ".");
        // Cleanup runs only when a banner was created; bannerFrame must be set by then, otherwise
        // the Kotlin uninitialized-property exception is thrown.
        InMobiBanner banner = interceptor.banner;
        if (banner != null) {
            banner.destroy();
            ViewGroup bannerFrame = interceptor.bannerFrame;
            if (bannerFrame == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bannerFrame");
            }
            bannerFrame.removeAllViews();
        }
        fetchResult.set(new DisplayableFetchResult(CpraKeys.toFetchFailure(status)));
    }

    @Override
    public final void onAdClicked(Object ad, Map map) {
        Intrinsics.checkNotNullParameter((InMobiBanner) ad, "inMobiBanner");
        Intrinsics.checkNotNullParameter(map, "map");
        Logger.debug("InMobiBannerAdListener - onAdClicked() triggered");
        this.bannerAd.onClick();
    }

    /**
     * Same cleanup and failure result as onAdFetchFailed; the two differ only in their log lines.
     */
    @Override
    public final void onAdLoadFailed(Object ad, InMobiAdRequestStatus status) {
        Intrinsics.checkNotNullParameter((InMobiBanner) ad, "inMobiBanner");
        Intrinsics.checkNotNullParameter(status, "inMobiAdRequestStatus");
        Logger.debug("InMobiBannerAdListener - onAdLoadFailed() triggered");
        InMobiCachedBannerAd interceptor = this.bannerAd;
        Logger.debug("InMobiCachedBannerAd - onFetchError() triggered - " + status.getStatusCode() + " - "
                + status.getMessage() + ".");
        InMobiBanner banner = interceptor.banner;
        if (banner != null) {
            banner.destroy();
            ViewGroup bannerFrame = interceptor.bannerFrame;
            if (bannerFrame == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bannerFrame");
            }
            bannerFrame.removeAllViews();
        }
        fetchResult.set(new DisplayableFetchResult(CpraKeys.toFetchFailure(status)));
    }

    public InMobiBannerListener(InMobiCachedBannerAd interceptor, SettableFuture<DisplayableFetchResult> f) {
        super();
        Intrinsics.checkNotNullParameter(interceptor, "bannerAd");
        Intrinsics.checkNotNullParameter(f, "fetchResult");
        this.bannerAd = interceptor;
        this.fetchResult = f;
    }
}
