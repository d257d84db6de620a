/*
 * Bridges interstitial SDK callbacks for one cached ad. Load outcomes complete the fetch future
 * given at construction. Display, close, click and billable-impression events go to the cached
 * ad's AdDisplay. Every log line is prefixed with the cached ad's log tag.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

public final class InMobiInterstitialListener extends InterstitialAdEventListener {

    public final InMobiCachedInterstitialAd interstitialAd;
    /**
     * Completed by the load success or load failure callback; the fetch caller reads its outcome
     * from this future.
     */
    public final SettableFuture<DisplayableFetchResult> fetchResult;

    public InMobiInterstitialListener(InMobiCachedInterstitialAd interstitialAd,
                                      SettableFuture<DisplayableFetchResult> fetchResult) {
        super();
        this.interstitialAd = interstitialAd;
        this.fetchResult = fetchResult;
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial,
                                  AdMetaInfo adMetaInfo) {
        Logger.debug(interstitialAd.logTag + " - onLoad() triggered");
        // Success wraps the cached ad itself, so the fetch result is the same object that is later
        // shown.
        fetchResult.set(new DisplayableFetchResult(interstitialAd));
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial,
                               InMobiAdRequestStatus inMobiAdRequestStatus) {
        Logger.debug(interstitialAd.logTag + " - onFetchError() triggered - "
                + inMobiAdRequestStatus.getStatusCode() + " - " + inMobiAdRequestStatus.getMessage() + ".");
        // CpraKeys.toFetchFailure converts the SDK request status into a fetch failure.
        fetchResult.set(new DisplayableFetchResult(
                CpraKeys.toFetchFailure(inMobiAdRequestStatus)));
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial,
                              AdMetaInfo adMetaInfo) {
        Logger.debug(interstitialAd.logTag + " - onImpression() triggered");
        // onAdDisplayed counts as the display success; the billable impression is signalled
        // separately, from onAdImpression.
        interstitialAd.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
    }

    @Override
    public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
        Logger.debug(interstitialAd.logTag + " - onShowError() triggered.");
        // The callback carries no reason, so a fixed internal error with an internal request
        // failure is reported.
        DisplayResult displayResult = new DisplayResult(
                new DisplayResult.Error(DisplayResult.ErrorType.INTERNAL_ERROR, "Ad Failed to Show",
                        RequestFailure.INTERNAL));
        interstitialAd.adDisplay.displayEventStream.sendEvent(displayResult);
    }

    @Override
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
        Logger.debug(interstitialAd.logTag + " - onClose() triggered");
        // Only the close is signalled; no reward result is set here.
        interstitialAd.adDisplay.closeListener.set(true);
    }

    @Override
    public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map map) {
        Logger.debug(interstitialAd.logTag + " - onClick() triggered");
        interstitialAd.adDisplay.clickEventStream.sendEvent(true);
    }

    @Override
    public void onAdImpression(InMobiInterstitial inMobiInterstitial) {
        interstitialAd.adDisplay.billableImpressionListener.set(true);
    }
}
