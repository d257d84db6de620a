/*
 * Receives the Pangle interstitial load result and passes it to the PangleInterstitialAdapter. On
 * success, it stores the ad on the adapter and completes the adapter's load future with the
 * adapter itself. On error, it maps the numeric code through PangleErrorMapper and reports the
 * resulting failure to the adapter.
 */
package com.fyber.ads;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

import kotlin.jvm.internal.Intrinsics;

public final class PangleInterstitialLoadListener implements PAGInterstitialAdLoadListener {
    public final PangleInterstitialAdapter pangleInterstitialAdapter;

    public PangleInterstitialLoadListener(PangleInterstitialAdapter pangleInterstitialAdapter) {
        Intrinsics.checkNotNullParameter(pangleInterstitialAdapter, "pangleInterstitialAdapter");
        this.pangleInterstitialAdapter = pangleInterstitialAdapter;
    }

    @Override
    public final void onAdLoaded(PAGInterstitialAd interstitialAd) {
        Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");
        PangleInterstitialAdapter adapter = this.pangleInterstitialAdapter;
        // The ad is stored before the future is completed, so any caller woken by the future finds
        // it already set.
        adapter.ad = interstitialAd instanceof PAGInterstitialAd ? interstitialAd : null;
        adapter.loadFuture.set(new DisplayableFetchResult(adapter));
    }

    @Override
    public final void onError(int code, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.pangleInterstitialAdapter.onLoadError(PangleErrorMapper.toFetchFailure(code));
    }
}
