/*
 * Bridges metadata-store callbacks to the cached ad's display by completing
 * cachedAd.adDisplay.reportAdMetadataListener, which AdTransparencyEventReporter waits on for up
 * to ten seconds. On success the report is stored. On error the exception is logged and stored as
 * a failure, so the waiter can read its reason.
 */
package com.fyber.ads;

import com.fyber.fairbid.adtransparency.common.MissingMetadataException;
import com.fyber.fairbid.adtransparency.interceptors.MetadataReport;
import com.fyber.fairbid.adtransparency.interceptors.MetadataStore;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.Logger;

public final class ApplovinMetadataCallback implements MetadataStore.MetadataCallback {
    public final AppLovinInterstitial cachedAd;

    public ApplovinMetadataCallback(AppLovinInterstitial appLovinInterstitial) {
        this.cachedAd = appLovinInterstitial;
    }

    @Override
    public final void onError(MissingMetadataException missingMetadataException) {
        Logger.debug("ApplovinInterstitialCachedAd - " + missingMetadataException);
        SettableFuture<kotlin.p<MetadataReport>> settableFuture = this.cachedAd.adDisplay.reportAdMetadataListener;
        kotlin.p.a_2 companion = kotlin.p.a;
        // The exception is stored in the future rather than thrown, so the waiting reporter can
        // extract it and send its reason to analytics.
        settableFuture.set(kotlin.p.g(kotlin.p.f(kotlin.ResultKt.createFailure(missingMetadataException))));
    }

    @Override
    public final void onSuccess(MetadataReport metadataReport) {
        SettableFuture<kotlin.p<MetadataReport>> settableFuture = this.cachedAd.adDisplay.reportAdMetadataListener;
        kotlin.p.a_2 companion = kotlin.p.a;
        settableFuture.set(kotlin.p.g(kotlin.p.f(metadataReport)));
    }
}
