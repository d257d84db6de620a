/*
 * Bridges AppLovin's load, display and click callbacks onto one cached interstitial. Load results
 * complete its fetch future, while clicks, impressions and hides feed the click stream, display
 * stream and close signal of its ad display.
 */
package com.fyber.ads;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.sdk.mediation.adapter.applovin.AppLovinAdapter;

public final class AppLovinInterstitialListener implements AppLovinAdClickListener, AppLovinAdDisplayListener, AppLovinAdLoadListener {
    public final AppLovinInterstitial cachedAd;
    
    public AppLovinInterstitialListener(final AppLovinInterstitial cachedAd) {
        this.cachedAd = cachedAd;
    }
    
    @Override
    public final void adClicked(final AppLovinAd appLovinAd) {
        this.cachedAd.adDisplay.clickEventStream.sendEvent(true);
    }
    
    @Override
    public final void adDisplayed(final AppLovinAd appLovinAd) {
        final AppLovinInterstitial cachedAd = this.cachedAd;
        cachedAd.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
        // After the successful display is reported, metadata for this instance is requested from
        // the metadata provider with a callback built around the cached ad.
        cachedAd.metadataProvider.getMetadataForInstance(Constants.AdType.INTERSTITIAL, cachedAd.instanceId, new ApplovinMetadataCallback(cachedAd));
    }
    
    @Override
    public final void adHidden(final AppLovinAd appLovinAd) {
        this.cachedAd.adDisplay.closeListener.set(true);
    }
    
    @Override
    public final void adReceived(final AppLovinAd appLovinAd) {
        final AppLovinInterstitial cachedAd = this.cachedAd;
        // The received ad is stored before the future is completed, so anything woken by the
        // future already sees the loaded ad on the cached object.
        cachedAd.loadedAd = appLovinAd;
        cachedAd.fetchFuture.set(new DisplayableFetchResult(cachedAd));
    }
    
    @Override
    public final void failedToReceiveAd(final int errorCode) {
        final SettableFuture<DisplayableFetchResult> fetchResult = this.cachedAd.fetchFuture;
        // The AppLovin error code is mapped to a RequestFailure, and the fetch future is completed
        // with a failure result rather than left pending.
        final RequestFailure failure = AppLovinAdapter.ErrorMapping.toRequestFailure(errorCode);
        final FetchFailure fetchFailure = new FetchFailure(failure, "No ads available from Applovin");
        fetchResult.set(new DisplayableFetchResult(fetchFailure));
    }
}
