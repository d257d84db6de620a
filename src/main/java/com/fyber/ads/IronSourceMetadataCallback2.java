package com.fyber.ads;

import com.fyber.fairbid.adtransparency.common.MissingMetadataException;
import com.fyber.fairbid.adtransparency.interceptors.MetadataReport;
import com.fyber.fairbid.adtransparency.interceptors.MetadataStore;
import com.fyber.fairbid.internal.Logger;

import kotlin.ResultKt;

/**
 * Callback object used to get ad metadata; the result or the error is
 * passed on to the ad display's metadata report listener.
 */
public final class IronSourceMetadataCallback2 implements MetadataStore.MetadataCallback {

    public final IronSourceCachedRewardedAd adapter;

    public IronSourceMetadataCallback2(IronSourceCachedRewardedAd adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(MetadataReport adMetadata) {
        // Success and error both set the listener, so whoever waits for the metadata report is
        // resolved either way.
        adapter.adDisplay.reportAdMetadataListener.set(kotlin.p.g(kotlin.p.f(adMetadata)));
    }

    @Override
    public void onError(MissingMetadataException error) {
        Logger.debug("IronSourceAdapter - " + error);
        // The error is wrapped as a failed Kotlin Result instead of being thrown.
        adapter.adDisplay.reportAdMetadataListener.set(
                kotlin.p.g(kotlin.p.f(ResultKt.createFailure(error))));
    }
}
