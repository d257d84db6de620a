/*
 * Receives ad metadata for a Vungle cached rewarded ad and completes the ad display's metadata
 * future in both cases. On success it sets the report wrapped in kotlin.p. On error it sets a
 * Result failure built from the exception, so waiting code is completed even when metadata is
 * missing.
 */
package com.fyber.ads;

import com.fyber.fairbid.adtransparency.common.MissingMetadataException;
import com.fyber.fairbid.adtransparency.interceptors.MetadataReport;
import com.fyber.fairbid.adtransparency.interceptors.MetadataStore;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.Logger;

import kotlin.ResultKt;

public final class MetadataReportCallback implements MetadataStore.MetadataCallback {
    public final VungleCachedRewardedVideoAd cachedAd;
    
    public MetadataReportCallback(VungleCachedRewardedVideoAd ad) {
        this.cachedAd = ad;
    }
    
    @Override
    public final void onError(MissingMetadataException error) {
        final StringBuilder sb = new StringBuilder();
        sb.append("VungleCachedRewardedVideoAd - ");
        sb.append(error);
        // The error is logged at debug level before the failure is set on the future.
        Logger.debug(sb.toString());
        final VungleCachedRewardedVideoAd cachedAd = this.cachedAd;
        final SettableFuture<kotlin.p<MetadataReport>> reportAdMetadataListener = cachedAd.adDisplay.reportAdMetadataListener;
        reportAdMetadataListener.set(kotlin.p.g(kotlin.p.f(ResultKt.createFailure(error))));
    }
    
    @Override
    public final void onSuccess(final MetadataReport adMetadata) {
        final SettableFuture<kotlin.p<MetadataReport>> reportAdMetadataListener = this.cachedAd.adDisplay.reportAdMetadataListener;
        reportAdMetadataListener.set(kotlin.p.g(kotlin.p.f(adMetadata)));
    }
}
