package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.my.target.ads.InterstitialAd;

/**
 * Holds the cached ad and the fetch future that this listener is paired with.
 */
public final class MyTargetInterstitialListener implements InterstitialAd.InterstitialAdListener {
    public final MyTargetCachedInterstitialAd interstitialAd;
    public final SettableFuture<DisplayableFetchResult> fetchResult;

    public MyTargetInterstitialListener(MyTargetCachedInterstitialAd interstitialAd, SettableFuture<DisplayableFetchResult> fetchResult) {
        this.interstitialAd = interstitialAd;
        this.fetchResult = fetchResult;
    }
}
