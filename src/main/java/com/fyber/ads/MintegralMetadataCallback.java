/*
 * Receives the result of an asynchronous ad-metadata lookup. It completes the cached ad's metadata
 * report listener with either the report or a failure built from the missing-metadata error.
 */
package com.fyber.ads;

import com.fyber.fairbid.adtransparency.common.MissingMetadataException;
import com.fyber.fairbid.adtransparency.interceptors.MetadataReport;
import com.fyber.fairbid.adtransparency.interceptors.MetadataStore;
import com.fyber.fairbid.internal.Logger;

import kotlin.ResultKt;

public final class MintegralMetadataCallback implements MetadataStore.MetadataCallback {

    public final MintegralCachedAd adapter;

    public MintegralMetadataCallback(MintegralCachedAd adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(MissingMetadataException error) {
        // The error is logged only at debug level; the listener still completes, with the error
        // wrapped as a failure.
        Logger.debug("MintegralCachedInterstitialAd - " + error);
        adapter.adDisplay.reportAdMetadataListener.set(
                kotlin.p.g(kotlin.p.f(ResultKt.createFailure(error))));
    }

    @Override
    public void onSuccess(MetadataReport adMetadata) {
        adapter.adDisplay.reportAdMetadataListener.set(kotlin.p.g(kotlin.p.f(adMetadata)));
    }
}
