/*
 * Translates Mintegral interstitial callbacks for one cached ad. Resource load success or failure
 * completes the fetch future, show and show failure emit display results, clicks emit click
 * events, and close sets the close signal. The reward, end card, campaign load and video complete
 * callbacks do nothing.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public final class MintegralInterstitialListener implements NewInterstitialListener {
    public final MintegralCachedAd interstitialAd;
    /**
     * Completed only by the two resource load callbacks.
     */
    public final SettableFuture<DisplayableFetchResult> fetchResult;
    
    public MintegralInterstitialListener(final MintegralCachedAd interstitialAd, final SettableFuture<DisplayableFetchResult> fetchResult) {
        this.interstitialAd = interstitialAd;
        this.fetchResult = fetchResult;
    }
    
    @Override
    public final void onAdClicked(final MBridgeIds mBridgeIds) {
        final MintegralCachedAd interstitialAd = this.interstitialAd;
        Logger.debug("MintegralCachedInterstitialAd - onClick() triggered");
        interstitialAd.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }
    
    @Override
    public final void onAdClose(final MBridgeIds mBridgeIds, final RewardInfo rewardInfo) {
        final MintegralCachedAd interstitialAd = this.interstitialAd;
        Logger.debug("MintegralCachedInterstitialAd - onClose() triggered");
        // Close is signalled by setting the closeListener future to true rather than by sending a
        // stream event.
        interstitialAd.adDisplay.closeListener.set(Boolean.TRUE);
    }
    
    @Override
    public final void onAdCloseWithNIReward(final MBridgeIds mBridgeIds, final RewardInfo rewardInfo) {
    }
    
    @Override
    public final void onAdShow(final MBridgeIds mBridgeIds) {
        final MintegralCachedAd interstitialAd = this.interstitialAd;
        Logger.debug("MintegralCachedInterstitialAd - onImpression() triggered");
        interstitialAd.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
        // After success is reported, metadata for the instance is requested from the ad's metadata
        // store with a callback built around the ad.
        interstitialAd.metadataStore.getMetadataForInstance(Constants.AdType.INTERSTITIAL, interstitialAd.instanceId, new MintegralMetadataCallback(interstitialAd));
    }
    
    @Override
    public final void onEndcardShow(final MBridgeIds mBridgeIds) {
    }
    
    /**
     * Campaign load success does nothing, so the fetch result is only set once resources have
     * loaded or failed.
     */
    @Override
    public final void onLoadCampaignSuccess(final MBridgeIds mBridgeIds) {
    }
    
    @Override
    public final void onResourceLoadFail(final MBridgeIds mBridgeIds, final String message) {
        String s2;
        // A null message becomes "" for the log, so null logs "MintegralCachedInterstitialAd -
        // onFetchError() triggered - .".
        if ((s2 = message) == null) {
            s2 = "";
        }
        Logger.debug("MintegralCachedInterstitialAd - onFetchError() triggered - " + s2 + ".");
        // The error mapper gets "" for a null message, but the FetchFailure keeps the original
        // message, which may be null.
        this.fetchResult.set(new DisplayableFetchResult(new FetchFailure(FetchErrorMapper.toRequestFailure(message != null ? message : ""), message)));
    }
    
    @Override
    public final void onResourceLoadSuccess(final MBridgeIds mBridgeIds) {
        Logger.debug("MintegralCachedInterstitialAd - onLoad() triggered");
        // The cached ad itself becomes the fetch result, so the caller receives the object it will
        // later display.
        this.fetchResult.set(new DisplayableFetchResult(this.interstitialAd));
    }
    
    @Override
    public final void onShowFail(final MBridgeIds mBridgeIds, final String message) {
        final MintegralCachedAd interstitialAd = this.interstitialAd;
        String error = message;
        if (error == null) {
            error = "";
        }
        Logger.debug("MintegralCachedInterstitialAd - onShowError() triggered - " + error + ".");
        // Show failures are reported on the display stream as internal errors carrying the
        // message, or "" when it is null.
        interstitialAd.adDisplay.displayEventStream.sendEvent(new DisplayResult(new DisplayResult.Error(DisplayResult.ErrorType.INTERNAL_ERROR, error, RequestFailure.INTERNAL)));
    }
    
    @Override
    public final void onVideoComplete(final MBridgeIds mBridgeIds) {
    }
}
