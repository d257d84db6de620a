/*
 * Receives the outcome of an ad metadata lookup for one Unity ad and stores it in the ad display's
 * reportAdMetadataListener. Whoever waits on that listener then sees either the report or the
 * failure.
 */
package com.fyber.ads;

import com.fyber.fairbid.adtransparency.common.MissingMetadataException;
import com.fyber.fairbid.adtransparency.interceptors.MetadataReport;
import com.fyber.fairbid.adtransparency.interceptors.MetadataStore;
import com.fyber.fairbid.internal.Logger;

public final class MetadataCallbackAdapter implements MetadataStore.MetadataCallback {
    public final AbstractUnityAd adRequest;

    public MetadataCallbackAdapter(AbstractUnityAd adRequest) {
        this.adRequest = adRequest;
    }

    @Override
    public final void onError(MissingMetadataException error) {
        Logger.debug(adRequest.getAdTag() + " - " + error);
        // The exception is wrapped with ResultKt.createFailure before it is set, so failures
        // travel through the same listener as reports.
        this.adRequest.adDisplay.reportAdMetadataListener.set(kotlin.p.g(kotlin.p.f(kotlin.ResultKt.createFailure(error))));
    }

    @Override
    public final void onSuccess(MetadataReport adMetadata) {
        adRequest.adDisplay.reportAdMetadataListener.set(kotlin.p.g(kotlin.p.f(adMetadata)));
    }
}
