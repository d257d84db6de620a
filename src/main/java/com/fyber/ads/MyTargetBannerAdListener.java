/*
 * Bridges myTarget banner view events into the shared fetch future and the banner's ad display.
 * onLoad completes fetchResult with the cached banner, and onNoAd completes it with a failure
 * mapped from the reason string. onShow and onClick feed the billable impression listener and the
 * click stream. Each callback also writes a log line.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.my.target.ads.MyTargetView;

import kotlin.jvm.internal.Intrinsics;

/**
 * {@link MyTargetView.MyTargetViewListener} holding a banner ad and its fetch result
 */
public final class MyTargetBannerAdListener implements MyTargetView.MyTargetViewListener {
    public final MyTargetCachedBannerAd bannerAd;
    public final SettableFuture<DisplayableFetchResult> fetchResult;

    public MyTargetBannerAdListener(MyTargetCachedBannerAd bannerAd, SettableFuture<DisplayableFetchResult> fetchResult) {
        Intrinsics.checkNotNullParameter(bannerAd, "bannerAd");
        Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        this.bannerAd = bannerAd;
        this.fetchResult = fetchResult;
    }

    @Override
    public void onLoad(MyTargetView view) {
        Logger.debug("MyTargetBannerAdListener - myTarget banner loaded");
        // The success result wraps the cached banner that this listener was constructed with.
        fetchResult.set(new DisplayableFetchResult(bannerAd));
    }

    @Override
    public void onNoAd(String reason, MyTargetView view) {
        Logger.error("MyTargetBannerAdListener - Banner failed to load Ad - " + reason);
        // A fresh mapper is created for each failure; the same reason string is both logged and
        // mapped.
        fetchResult.set(new DisplayableFetchResult(new MyTargetFetchFailureMapper().map(reason)));
    }

    @Override
    public void onShow(MyTargetView view) {
        Logger.debug("MyTargetBannerAdListener - onShow() called");
        // For this network, the banner being shown is what marks the impression billable.
        bannerAd.adDisplay.billableImpressionListener.set(Boolean.TRUE);
    }

    @Override
    public void onClick(MyTargetView view) {
        Logger.debug("MyTargetBannerAdListener - onClick() called");
        // Every click emits TRUE on the stream; repeated clicks are not filtered.
        bannerAd.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }
}
