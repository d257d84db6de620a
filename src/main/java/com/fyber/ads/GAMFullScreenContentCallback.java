package com.fyber.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards the Google Mobile Ads full-screen callbacks of one shown GAM interstitial to its cached
 * ad, the way RewardedVideoCallback does for rewarded ads.
 */
public final class GAMFullScreenContentCallback extends FullScreenContentCallback {
    public final GamCachedInterstitialAd cachedAd;

    public GAMFullScreenContentCallback(GamCachedInterstitialAd cachedAd) {
        Intrinsics.checkNotNullParameter(cachedAd, "cachedAd");
        this.cachedAd = cachedAd;
    }

    @Override
    public final void onAdClicked() {
        cachedAd.onAdClicked();
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        cachedAd.onAdClosed();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
        cachedAd.onShowFailed(adError);
    }

    @Override
    public final void onAdImpression() {
        cachedAd.onAdImpression();
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        cachedAd.onAdShown();
    }
}
