/*
 * Receives the outcome of an ad-metadata lookup and completes the cached rewarded ad listener's
 * report future with it. Both paths finish the same future, so whoever waits on it gets either the
 * report or the error. The error path also logs the exception.
 */
package com.fyber.ads;

import com.fyber.fairbid.adtransparency.common.MissingMetadataException;
import com.fyber.fairbid.adtransparency.interceptors.MetadataReport;
import com.fyber.fairbid.adtransparency.interceptors.MetadataStore;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.Logger;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.p;

public final class AdMetadataCallback implements MetadataStore.MetadataCallback {
    public final CachedRewardedAd cachedAd;

    public AdMetadataCallback(CachedRewardedAd cachedAd) {
        this.cachedAd = cachedAd;
    }

    @Override
    public final void onError(MissingMetadataException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        Logger.debug("MintegralCachedRewardedAd - " + error);
        SettableFuture<p<MetadataReport>> reportAdMetadataListener = this.cachedAd.listener.reportAdMetadataListener;
        // The error is wrapped with Kotlin's createFailure instead of thrown, so the failure
        // reaches the waiting side as a value on the future.
        reportAdMetadataListener.set(p.g(p.f(ResultKt.createFailure(error))));
    }

    @Override
    public final void onSuccess(MetadataReport adMetadata) {
        Intrinsics.checkNotNullParameter(adMetadata, "adMetadata");
        SettableFuture<p<MetadataReport>> reportAdMetadataListener = this.cachedAd.listener.reportAdMetadataListener;
        // On success the report itself is stored, wrapped the same way as the failure.
        reportAdMetadataListener.set(p.g(p.f(adMetadata)));
    }
}
