/*
 * Turns Mintegral banner callbacks into the result of one fetch and into events on a
 * MintegralCachedBannerAd. A successful load completes the SettableFuture with the cached ad; a
 * failed load releases the banner view, empties its container and completes the future with an
 * UNKNOWN FetchFailure carrying Mintegral's message. Clicks go to the ad's click event stream and
 * impressions trigger a metadata lookup, while the fullscreen, leave-app and close callbacks only
 * null-check or log.
 */
package com.fyber.ads;

import android.view.ViewGroup;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import kotlin.jvm.internal.Intrinsics;

public final class MintegralBannerListener implements BannerAdListener {

    public final MintegralCachedBannerAd bannerAd;
    public final SettableFuture<DisplayableFetchResult> fetchResult;

    public MintegralBannerListener(MintegralCachedBannerAd interceptor, SettableFuture<DisplayableFetchResult> f) {
        Intrinsics.checkNotNullParameter(interceptor, "bannerAd");
        Intrinsics.checkNotNullParameter(f, "fetchResult");
        this.bannerAd = interceptor;
        this.fetchResult = f;
    }

    @Override
    public final void onLoadFailed(MBridgeIds ids, String message) {
        Intrinsics.checkNotNullParameter(ids, "ad");
        Intrinsics.checkNotNullParameter(message, "message");
        MintegralCachedBannerAd interceptor = this.bannerAd;
        // Rechecks message under the name error; it has already passed the check above, so this
        // check cannot fail here.
        Intrinsics.checkNotNullParameter(message, "error");
        Logger.debug("MintegralCachedBannerAd - onFetchError() called");

        // Release and clearing happen only when a view was created; the container must be
        // initialised by then, otherwise the uninitialized-property exception is thrown.
        MBBannerView bannerView = interceptor.bannerView;
        if (bannerView != null) {
            bannerView.release();
            ViewGroup bannerFrame = interceptor.bannerContainer;
            if (bannerFrame == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bannerFrame");
            }
            bannerFrame.removeAllViews();
        }
        fetchResult.set(new DisplayableFetchResult(new FetchFailure(RequestFailure.UNKNOWN, message)));
    }

    @Override
    public final void onLoadSuccessed(MBridgeIds ids) {
        Intrinsics.checkNotNullParameter(ids, "ad");
        Logger.debug("MintegralCachedBannerAd - onLoad() called");
        fetchResult.set(new DisplayableFetchResult(bannerAd));
    }

    @Override
    public final void showFullScreen(MBridgeIds ids) {
        Intrinsics.checkNotNullParameter(ids, "ad");
    }

    @Override
    public final void closeFullScreen(MBridgeIds ids) {
        Intrinsics.checkNotNullParameter(ids, "ad");
    }

    @Override
    public final void onLeaveApp(MBridgeIds ids) {
        Intrinsics.checkNotNullParameter(ids, "ad");
    }

    @Override
    public final void onClick(MBridgeIds ids) {
        Intrinsics.checkNotNullParameter(ids, "ad");
        MintegralCachedBannerAd interceptor = this.bannerAd;
        Logger.debug("MintegralCachedBannerAd - onClick() called");
        interceptor.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }

    @Override
    public final void onCloseBanner(MBridgeIds ids) {
        Intrinsics.checkNotNullParameter(ids, "ad");
        Logger.debug("MintegralCachedBannerAd - onClose() called");
    }

    @Override
    public final void onLogImpression(MBridgeIds ids) {
        Intrinsics.checkNotNullParameter(ids, "ad");
        MintegralCachedBannerAd interceptor = this.bannerAd;
        Logger.debug("MintegralCachedBannerAd - onImpression() called");
        // Asks the metadata provider for BANNER metadata of this unit id; the result goes to a
        // MintegralCachedBannerMetadataCallback bound to the same cached ad.
        interceptor.metadataProvider.getMetadataForInstance(Constants.AdType.BANNER, interceptor.unitId, new MintegralCachedBannerMetadataCallback(interceptor));
    }
}
