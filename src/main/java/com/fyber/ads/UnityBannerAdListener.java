/*
 * Bridges Unity Ads banner view events into the shared fetch future and the cached banner's
 * display. A load completes fetchResult with the cached ad. A failure maps the banner error code
 * to a RequestFailure, completes the future with it and then logs the message. Clicks go to the
 * cached ad's click stream, and leaving the application is only logged with the banner's placement
 * id. The log lines name UnityAdsBannerCachedAd even though they come from this listener.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.unity3d.services.banners.BannerErrorCode;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * {@link BannerView.Listener} that populates the fetch result
 */
public final class UnityBannerAdListener  extends BannerView.Listener {
    public final SettableFuture<DisplayableFetchResult> fetchResult;
    /**
     * The same cached ad is both the success result and the receiver of click events.
     */
    public final UnityAdsBannerCachedAd cachedAd;

    public UnityBannerAdListener(
            SettableFuture<DisplayableFetchResult> fetchResult,
            UnityAdsBannerCachedAd cachedAd
    ) {
        Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        Intrinsics.checkNotNullParameter(cachedAd, "cachedAd");
        this.fetchResult = fetchResult;
        this.cachedAd = cachedAd;
    }

    @Override
    public final void onBannerClick(BannerView bannerView) {
        Intrinsics.checkNotNullParameter(bannerView, "bannerAdView");
        UnityAdsBannerCachedAd unityAdsBannerCachedAd = this.cachedAd;
        Logger.debug("UnityAdsBannerCachedAd - onClick() triggered");
        unityAdsBannerCachedAd.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }

    @Override
    public final void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
        Intrinsics.checkNotNullParameter(bannerView, "bannerAdView");
        Intrinsics.checkNotNullParameter(errorInfo, "errorInfo");
        BannerErrorCode errorCode = errorInfo.errorCode;
        RequestFailure fetchError;
        // A missing error code counts as UNKNOWN, so the switch below never receives null;
        // switching on a null enum would throw NullPointerException.
        if (errorCode == null) {
            fetchError = RequestFailure.UNKNOWN;
        } else {
            // NATIVE_ERROR and WEBVIEW_ERROR both map to INTERNAL, NO_FILL keeps its meaning, and
            // any other code becomes UNKNOWN.
            switch (errorCode) {
                case NATIVE_ERROR:
                case WEBVIEW_ERROR:
                    fetchError = RequestFailure.INTERNAL;
                    break;
                case NO_FILL:
                    fetchError = RequestFailure.NO_FILL;
                    break;
                default:
                    fetchError = RequestFailure.UNKNOWN;
                    break;
            }
        }
        FetchFailure failure = new FetchFailure(fetchError, errorInfo.errorMessage);
        // The future is completed before the message is checked for logging, so the fetch has
        // already failed even if the check below throws on a null message.
        this.fetchResult.set(new DisplayableFetchResult(failure));
        String errorInfo1 = errorInfo.errorMessage;
        Intrinsics.checkNotNullExpressionValue(errorInfo1, "errorInfo.errorMessage");
        Intrinsics.checkNotNullParameter(errorInfo1, "errorMessage");
        Logger.debug("UnityAdsBannerCachedAd - onFetchError() triggered with message \"" + errorInfo1 + "\"");
    }

    @Override
    public final void onBannerLeftApplication(BannerView bannerView) {
        // bannerView may be null here, in which case null is logged as the placement id.
        String placementId = bannerView != null ? bannerView.getPlacementId() : null;
        Logger.debug("UnityAdsBannerListener - onBannerLeftApplication -> " + placementId);
    }

    @Override
    public final void onBannerLoaded(BannerView bannerView) {
        Intrinsics.checkNotNullParameter(bannerView, "bannerAdView");
        // The future is completed before the log line is written, so waiters can resume before the
        // message appears.
        this.fetchResult.set(new DisplayableFetchResult(this.cachedAd));
        Logger.debug("UnityAdsBannerCachedAd - onLoad() triggered");
    }
}
