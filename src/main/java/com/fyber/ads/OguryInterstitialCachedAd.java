/*
 * Fetch listener for a cached Ogury interstitial. It hands the fetch future and the ad to
 * OguryFetchListener and adds no behaviour of its own beyond implementing
 * OguryInterstitialAdListener.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.ogury.ed.OguryInterstitialAdListener;

public final class OguryInterstitialCachedAd extends OguryFetchListener<OguryCachedInterstitialAd> implements OguryInterstitialAdListener {
    public OguryInterstitialCachedAd(SettableFuture<DisplayableFetchResult> fetchResult, OguryCachedInterstitialAd cachedInterstitialAd) {
        super(fetchResult, cachedInterstitialAd);
    }
}
