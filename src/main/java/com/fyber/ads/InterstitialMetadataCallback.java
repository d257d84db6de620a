/*
 * Delivers the result of an ad metadata lookup to the reportAdMetadataListener future of the
 * IronSource interstitial's AdDisplay. On success the future receives the report; on error it
 * receives a failure wrapping the MissingMetadataException. Both callbacks complete that same
 * future.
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

public final class InterstitialMetadataCallback implements MetadataStore.MetadataCallback {

    public final IronSourceCachedInterstitialAd adapter;

    public InterstitialMetadataCallback(IronSourceCachedInterstitialAd adapter) {
        // adapter is not null-checked, unlike the callback arguments.
        this.adapter = adapter;
    }

    @Override
    public final void onSuccess(MetadataReport metadataReport) {
        Intrinsics.checkNotNullParameter(metadataReport, "adMetadata");
        SettableFuture<p<MetadataReport>> settableFuture = this.adapter.adDisplay.reportAdMetadataListener;
        settableFuture.set(p.g(p.f(metadataReport)));
    }

    @Override
    public final void onError(MissingMetadataException missingMetadataException) {
        Intrinsics.checkNotNullParameter(missingMetadataException, "error");
        // Errors are logged before the future is completed; successes are not logged.
        Logger.debug("IronSourceAdapter - " + missingMetadataException);
        SettableFuture<p<MetadataReport>> settableFuture = this.adapter.adDisplay.reportAdMetadataListener;
        settableFuture.set(p.g(p.f(ResultKt.createFailure(missingMetadataException))));
    }
}
