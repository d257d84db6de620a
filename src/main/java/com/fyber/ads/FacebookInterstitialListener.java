package com.fyber.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

/**
 * Completes the fetch future on load or on an early error. After that, callbacks are sent only as
 * display events.
 */
public final class FacebookInterstitialListener implements InterstitialAdListener {
    public final MetaCachedInterstitialAd interstitialAd;

    public final SettableFuture<DisplayableFetchResult> fetchResult;

    public FacebookInterstitialListener(MetaCachedInterstitialAd interstitialAd, SettableFuture<DisplayableFetchResult> fetchResult) {
        this.interstitialAd = interstitialAd;
        this.fetchResult = fetchResult;
    }

    public void onInterstitialDisplayed(Ad ad) {
        this.interstitialAd.getAdDisplay().getDisplayEventStream().sendEvent(DisplayResult.impression());
    }

    public void onInterstitialDismissed(Ad ad) {
        this.interstitialAd.getAdDisplay().getDisplayEventStream().sendEvent(DisplayResult.dismiss());
    }

    public void onError(Ad ad, AdError adError) {
        // Once the fetch is done, an error counts as a display failure and the future is left
        // alone.
        if (this.fetchResult.isDone()) {
            this.interstitialAd.getAdDisplay().getDisplayEventStream().sendEvent(DisplayResult.fail(ExtensionUtils.getErrorMessage(adError)));
            return;
        }
        // A null error gets code -1, which falls through to EXCEPTION.
        int code = adError != null ? adError.getErrorCode() : -1;
        String message = ExtensionUtils.getErrorMessage(adError);
        // Codes map as follows: 1000 to NO_FILL, 1001 to TOO_MANY_REQUESTS, 1002 to
        // INVALID_REQUEST, 2000 to INTERNAL, 3000 to AD_CONFIG_NOT_READY, 3001 to
        // NETWORK_FAILURE_SERVER, and any other code to EXCEPTION.
        DisplayableFetchResult displayableFetchResult = new DisplayableFetchResult(new FetchFailure(code != 1000 ? code != 1001 ? code != 1002 ? code != 2000 ? code != 3000 ? code != 3001 ? RequestFailure.EXCEPTION : RequestFailure.NETWORK_FAILURE_SERVER : RequestFailure.AD_CONFIG_NOT_READY : RequestFailure.INTERNAL : RequestFailure.INVALID_REQUEST : RequestFailure.TOO_MANY_REQUESTS : RequestFailure.NO_FILL, message));
        this.fetchResult.set(displayableFetchResult);
    }

    public void onAdLoaded(Ad ad) {
        // Availability is sent before the future completes, so a waiter on the future sees the
        // display state already set.
        this.interstitialAd.getAdDisplay().getDisplayEventStream().sendEvent(DisplayResult.available());
        this.fetchResult.set(new DisplayableFetchResult());
    }

    public void onAdClicked(Ad ad) {
        this.interstitialAd.getAdDisplay().getClickEventStream().sendEvent(true);
    }

    public void onLoggingImpression(Ad ad) {
    }
}
