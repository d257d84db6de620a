/*
 * Bridges com.facebook.ads banner events into the shared fetch future and the banner's ad display.
 * A load, or the first error, completes fetchResult. Errors that arrive after the future is done
 * are only logged, so a later error never replaces the fetch outcome. Clicks and logged
 * impressions are forwarded to the banner's click stream and its billable impression listener.
 */
package com.fyber.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

import kotlin.jvm.internal.Intrinsics;

/**
 * {@link AdListener} holding a banner ad and its fetch result
 */
public final class FacebookBannerAdListener implements AdListener {
    public final MetaCachedBannerAd bannerAd;
    public final SettableFuture<DisplayableFetchResult> fetchResult;

    public FacebookBannerAdListener(MetaCachedBannerAd bannerAd, SettableFuture<DisplayableFetchResult> fetchResult) {
        Intrinsics.checkNotNullParameter(bannerAd, "bannerAd");
        Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        this.bannerAd = bannerAd;
        this.fetchResult = fetchResult;
    }

    /**
     * A load error completes the fetch with the mapped failure; after the load, errors are only
     * logged.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        if (fetchResult.isDone()) {
            Logger.debug("FacebookBannerAdListener - banner error after the load: " + ExtensionUtils.getErrorMessage(adError));
            return;
        }
        // Failure mapping reuses the mapper exposed by the rewarded ad class's companion, so
        // banner and rewarded failures map alike.
        fetchResult.set(new DisplayableFetchResult(FacebookCachedRewardedAd.Companion.getFetchFailureMapper().map(adError)));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        fetchResult.set(new DisplayableFetchResult(bannerAd));
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Every click emits true on the stream; repeated clicks are not filtered here.
        bannerAd.adDisplay.clickEventStream.sendEvent(true);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // The impression logging callback, not the load, is what marks the impression billable.
        bannerAd.adDisplay.billableImpressionListener.set(true);
    }
}
