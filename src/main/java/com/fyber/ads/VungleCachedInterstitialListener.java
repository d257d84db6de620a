/*
 * Relays Vungle playback callbacks for one interstitial ad to that ad's display handles. Errors
 * become a failed display result, and the viewed callback sends display success and requests
 * instance metadata. The single-argument end callback signals close, and clicks go through the
 * ad's own click reporting. The start, reward, leave-application, creative-id and three-argument
 * end callbacks do nothing except logging on start.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.error.VungleException;

public final class VungleCachedInterstitialListener implements PlayAdCallback {

    public final VungleInterstitialAd interstitialAd;

    public VungleCachedInterstitialListener(VungleInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void onError(String id, VungleException exception) {
        VungleInterstitialAd interstitialAd = this.interstitialAd;
        Logger.debug("VungleCachedInterstitialAd - onShowError() triggered - id: " + id + " - message: " + exception.getLocalizedMessage() + '.');
        DisplayResult.Companion companion = DisplayResult.Companion;
        // Every show error uses INTERNAL_ERROR as its type, keeps the exception's message, and
        // maps the exception to a request failure separately.
        DisplayResult.ErrorType errorType = DisplayResult.ErrorType.INTERNAL_ERROR;
        String localizedMessage = exception.getLocalizedMessage();
        RequestFailure requestFailure = VungleAdapterConfig.toRequestFailure(exception);
        DisplayResult result = new DisplayResult(new DisplayResult.Error(errorType, localizedMessage, requestFailure));
        interstitialAd.adDisplay.displayEventStream.sendEvent(result);
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void onAdStart(String id) {
        Logger.debug("VungleCachedInterstitialAd - onLoad() triggered");
    }

    /**
     * Empty; close is signalled only by the single-argument onAdEnd overload.
     */
    @Override // com.vungle.warren.PlayAdCallback
    public final void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void onAdEnd(String id) {
        VungleInterstitialAd interstitialAd = this.interstitialAd;
        Logger.debug("VungleCachedInterstitialAd - onClose() triggered");
        interstitialAd.adDisplay.closeListener.set(true);
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void onAdClick(String id) {
        VungleInterstitialAd interstitialAd = this.interstitialAd;
        interstitialAd.reportClick();
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void onAdRewarded(String id) {
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void onAdLeftApplication(String id) {
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void onAdViewed(String id) {
        // Display success is sent here, not in onAdStart, which only logs.
        VungleInterstitialAd interstitialAd = this.interstitialAd;
        Logger.debug("VungleCachedInterstitialAd - onImpression() triggered");
        interstitialAd.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
        // The metadata lookup is keyed by the interstitial ad type and this ad's instance id, with
        // a callback built around this ad.
        interstitialAd.metadataProvider.getMetadataForInstance(Constants.AdType.INTERSTITIAL, interstitialAd.instanceId, new VungleMetadataCallback(interstitialAd));
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void creativeId(String id) {

    }
}
