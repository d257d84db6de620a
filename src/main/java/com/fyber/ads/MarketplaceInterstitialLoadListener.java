/*
 * Bridges Fyber Marketplace load callbacks to a settable future. A load error is mapped to a
 * RequestFailure and completes the future with a FetchFailure result, together with the
 * marketplace error message. A loaded ad is stored on the cached interstitial, and that cached
 * interstitial then completes the future as the displayable result.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.marketplace.sdk.ads.AdLoadListener;
import com.fyber.marketplace.sdk.ads.FailureCode;
import com.fyber.marketplace.sdk.ads.MarketplaceAd;
import com.fyber.marketplace.sdk.ads.MarketplaceInterstitialAd;

public final class MarketplaceInterstitialLoadListener implements AdLoadListener {
    public final SettableFuture<DisplayableFetchResult> result;
    public final MarketplaceCachedInterstitialAd cachedInterstitialAd;

    public MarketplaceInterstitialLoadListener(
        MarketplaceCachedInterstitialAd cachedInterstitialAd,
        SettableFuture<DisplayableFetchResult> result) {
        this.cachedInterstitialAd = cachedInterstitialAd;
        this.result = result;
    }

    @Override
    public void onLoadError(FailureCode adLoadError) {
        StringBuilder sb = new StringBuilder("MarketplaceInterstitialLoadListener - Failed to load Interstitial Ad from Fyber Marketplace. Error: ");
        sb.append(adLoadError);
        Logger.error(sb.toString());

        // RequestFailureMapper translates the marketplace failure code into the mediation-level
        // RequestFailure.
        RequestFailure mappedError = RequestFailureMapper.toRequestFailure(adLoadError);
        String displayMessage = adLoadError.getMessage();
        FetchFailure fetchFailure = new FetchFailure(mappedError, displayMessage);
        DisplayableFetchResult displayableFetchResult = new DisplayableFetchResult(fetchFailure);
        result.set(displayableFetchResult);
    }

    @Override
    public void onAdLoaded(MarketplaceAd ad) {
        MarketplaceCachedInterstitialAd cachedAd = cachedInterstitialAd;
        // The ad must be stored before the future is set, because whoever receives the result may
        // show the cached ad right away; the cast assumes this listener is used only for
        // interstitial loads.
        cachedAd.marketplaceAd = (MarketplaceInterstitialAd) ad;
        DisplayableFetchResult displayableFetchResult = new DisplayableFetchResult(cachedInterstitialAd);
        result.set(displayableFetchResult);
    }
}
