/*
 * Bridges myTarget interstitial callbacks to the mediation SDK. A successful load settles the
 * fetchResult future with the cached ad, and a no-ad callback settles it with a failure that
 * MyTargetFetchFailureMapper builds from the reason string. Display, click and dismiss callbacks
 * feed the cached ad's display object as a display success, a TRUE click event and a TRUE close
 * signal.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.my.target.ads.InterstitialAd;

public final class MyTargetInterstitialListener implements InterstitialAd.InterstitialAdListener {
    public final MyTargetCachedInterstitialAd interstitialAd;
    public final SettableFuture<DisplayableFetchResult> fetchResult;

    public MyTargetInterstitialListener(MyTargetCachedInterstitialAd interstitialAd, SettableFuture<DisplayableFetchResult> fetchResult) {
        this.interstitialAd = interstitialAd;
        this.fetchResult = fetchResult;
    }

    @Override
    public void onLoad(InterstitialAd ad) {
        Logger.debug("MyTargetInterstitialListener - myTarget Interstitial ad loaded");
        fetchResult.set(new DisplayableFetchResult(interstitialAd));
    }

    @Override
    public void onNoAd(String reason, InterstitialAd ad) {
        Logger.error("MyTargetInterstitialListener - Interstitial ad failed to load Ad - " + reason);
        // The reason text is logged and then mapped; the mapper alone decides the failure
        // category.
        fetchResult.set(new DisplayableFetchResult(new MyTargetFetchFailureMapper().map(reason)));
    }

    @Override
    public void onClick(InterstitialAd ad) {
        Logger.debug("MyTargetInterstitialListener - onClick() called");
        interstitialAd.display.clickEventStream.sendEvent(Boolean.TRUE);
    }

    @Override
    public void onDismiss(InterstitialAd ad) {
        Logger.debug("MyTargetInterstitialListener - onDismiss() called");
        interstitialAd.display.closeListener.set(Boolean.TRUE);
    }

    @Override
    public void onVideoCompleted(InterstitialAd ad) {
        // Video completion is only logged, and nothing is sent to the display streams.
        Logger.debug("MyTargetInterstitialListener - onVideoCompleted() called");
    }

    @Override
    public void onDisplay(InterstitialAd ad) {
        Logger.debug("MyTargetInterstitialListener - onDisplay() called");
        interstitialAd.display.displayEventStream.sendEvent(DisplayResult.SUCCESS);
    }
}
