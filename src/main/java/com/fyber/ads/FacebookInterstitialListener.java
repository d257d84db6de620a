/*
 * Bridges com.facebook.ads interstitial callbacks to the mediation SDK. Load outcomes settle the
 * fetchResult future passed in at construction, with the cached ad on success or with a mapped
 * fetch failure on error. The shown, clicked and dismissed callbacks go to the event streams and
 * close listener on the cached ad's display object. The future's state decides how an error is
 * read: before it completes an error is a load failure, and afterwards it is a display failure.
 */
package com.fyber.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

public final class FacebookInterstitialListener implements InterstitialAdListener {
    public final MetaCachedInterstitialAd interstitialAd;

    public final SettableFuture<DisplayableFetchResult> fetchResult;

    public FacebookInterstitialListener(MetaCachedInterstitialAd interstitialAd, SettableFuture<DisplayableFetchResult> fetchResult) {
        this.interstitialAd = interstitialAd;
        this.fetchResult = fetchResult;
    }

    public void onInterstitialDisplayed(Ad ad) {
        this.interstitialAd.display.getDisplayEventStream().sendEvent(DisplayResult.SUCCESS);
    }

    public void onInterstitialDismissed(Ad ad) {
        this.interstitialAd.display.closeListener.set(true);
    }

    public void onError(Ad ad, AdError adError) {
        // Once the fetch future is done the ad has already loaded, so this error is reported as an
        // INTERNAL_ERROR display result instead of a fetch failure.
        if (this.fetchResult.isDone()) {
            this.interstitialAd.display.getDisplayEventStream().sendEvent(new DisplayResult(new DisplayResult.Error(DisplayResult.ErrorType.INTERNAL_ERROR, ExtensionUtils.getErrorMessage(adError), null)));
            return;
        }
        // A null error gets code -1, which falls through to UNKNOWN.
        int code = adError != null ? adError.getErrorCode() : -1;
        String message = ExtensionUtils.getErrorMessage(adError);
        // Codes map as follows: 1000 to NO_FILL, 1001 (too many requests) to CAPPED, 1002
        // (invalid request) and 3000 (ad configuration not ready) to CONFIGURATION_ERROR, 2000 to
        // INTERNAL, 3001 (server failure) to NETWORK_ERROR, and any other code to UNKNOWN.
        DisplayableFetchResult displayableFetchResult = new DisplayableFetchResult(new FetchFailure(code != 1000 ? code != 1001 ? code != 1002 ? code != 2000 ? code != 3000 ? code != 3001 ? RequestFailure.UNKNOWN : RequestFailure.NETWORK_ERROR : RequestFailure.CONFIGURATION_ERROR : RequestFailure.INTERNAL : RequestFailure.CONFIGURATION_ERROR : RequestFailure.CAPPED : RequestFailure.NO_FILL, message));
        this.fetchResult.set(displayableFetchResult);
    }

    public void onAdLoaded(Ad ad) {
        this.fetchResult.set(new DisplayableFetchResult(this.interstitialAd));
    }

    public void onAdClicked(Ad ad) {
        this.interstitialAd.display.getClickEventStream().sendEvent(true);
    }

    /**
     * Impressions are not forwarded from here; only the displayed callback sends a display
     * success.
     */
    public void onLoggingImpression(Ad ad) {
    }
}
