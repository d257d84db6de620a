/*
 * Forwards Pangle banner load callbacks into PangleBannerAdapter. On success it stores the banner
 * in the adapter and completes the adapter's fetchResult with a result that wraps the adapter
 * itself. On error it completes fetchResult with a FetchFailure built by PangleErrorMapper.
 */
package com.fyber.ads;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

import kotlin.jvm.internal.Intrinsics;

/**
 * Listens to a Pangle Banner Load event
 *
 */
public final class PangleBannerLoadListener implements PAGBannerAdLoadListener {

    public final PangleBannerAdapter adapter;

    public PangleBannerLoadListener(PangleBannerAdapter pangleBannerAdapter) {
        Intrinsics.checkNotNullParameter(pangleBannerAdapter, "pangleBannerAdapter");
        this.adapter = pangleBannerAdapter;
    }

    @Override // com.bytedance.sdk.openadsdk.api.PAGLoadListener
    public void onAdLoaded(PAGBannerAd bannerAd) {
        Intrinsics.checkNotNullParameter(bannerAd, "bannerAd");
        PangleBannerAdapter pangleBannerAdapter = this.adapter;
        // The banner is stored before fetchResult is set, so code reacting to the result finds
        // bannerAd already present.
        pangleBannerAdapter.bannerAd = bannerAd;
        pangleBannerAdapter.fetchResult.set(new DisplayableFetchResult(pangleBannerAdapter));
    }

    @Override // com.bytedance.sdk.openadsdk.api.PAGLoadListener
    public void onError(int code, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        PangleBannerAdapter pangleBannerAdapter = this.adapter;
        // The failure is built from the numeric code alone; the message is only checked for null.
        FetchFailure loadError = PangleErrorMapper.toFetchFailure(code);
        pangleBannerAdapter.fetchResult.set(new DisplayableFetchResult(loadError));
    }
}
