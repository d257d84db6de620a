package com.fyber.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards the Google Mobile Ads full-screen callbacks of one shown interstitial to its cached ad.
 */
public final class AdMobFullScreenContentCallback extends FullScreenContentCallback {
    public final AdMobCachedInterstitialAd cachedAd;

    public AdMobFullScreenContentCallback(AdMobCachedInterstitialAd cachedAd) {
        Intrinsics.checkNotNullParameter(cachedAd, "cachedAd");
        this.cachedAd = cachedAd;
    }

    @Override
    public final void onAdClicked() {
        cachedAd.onAdClicked();
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        cachedAd.onAdDismissed();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
        cachedAd.onAdShowFailed(adError);
    }

    /**
     * The impression is the billable one; the display success is sent when the ad is shown.
     */
    @Override
    public final void onAdImpression() {
        cachedAd.onAdImpression();
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        cachedAd.onAdShown();
    }
}
