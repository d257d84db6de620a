/*
 * Passes the outcome of a metadata lookup to the Vungle interstitial's display by setting its
 * reportAdMetadataListener, either with the report or with a failure.
 */
package com.fyber.ads;

import com.fyber.fairbid.adtransparency.common.MissingMetadataException;
import com.fyber.fairbid.adtransparency.interceptors.MetadataReport;
import com.fyber.fairbid.adtransparency.interceptors.MetadataStore;
import com.fyber.fairbid.internal.Logger;

public final class VungleMetadataCallback implements MetadataStore.MetadataCallback {
    public final VungleInterstitialAd ad;

    public VungleMetadataCallback(VungleInterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public final void onSuccess(MetadataReport adMetadata) {
        ad.adDisplay.reportAdMetadataListener.set(kotlin.p.g(kotlin.p.f(adMetadata)));
    }

    @Override
    public final void onError(MissingMetadataException error) {
        Logger.debug("VungleCachedInterstitialAd - " + error);
        // The error is logged, then wrapped with ResultKt.createFailure so the listener is set
        // with a failed result instead of metadata.
        ad.adDisplay.reportAdMetadataListener.set(kotlin.p.g(kotlin.p.f(kotlin.ResultKt.createFailure(error))));
    }
}
