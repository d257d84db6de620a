/*
 * Receives the result of a metadata lookup for a MintegralCachedBannerAd and stores it on that
 * ad's reportAdMetadataListener. A missing-metadata error is logged and stored as a failure built
 * by ResultKt.createFailure. A successful MetadataReport is stored directly. Both go through the
 * same p.f and p.g calls before set.
 */
package com.fyber.ads;

import com.fyber.fairbid.adtransparency.common.MissingMetadataException;
import com.fyber.fairbid.adtransparency.interceptors.MetadataReport;
import com.fyber.fairbid.adtransparency.interceptors.MetadataStore;
import com.fyber.fairbid.internal.Logger;

import kotlin.p;
import kotlin.ResultKt;

public final class MintegralCachedBannerMetadataCallback implements MetadataStore.MetadataCallback {

    public final MintegralCachedBannerAd bannerAd;

    public MintegralCachedBannerMetadataCallback(MintegralCachedBannerAd mintegralCachedBannerAd) {
        this.bannerAd = mintegralCachedBannerAd;
    }

    @Override
    public final void onError(MissingMetadataException error) {
        Logger.debug("MintegralCachedBannerAd - " + error);
        this.bannerAd.adDisplay.reportAdMetadataListener.set(p.g(p.f(ResultKt.createFailure(error))));
    }

    @Override
    public final void onSuccess(MetadataReport adMetadata) {
        this.bannerAd.adDisplay.reportAdMetadataListener.set(p.g(p.f(adMetadata)));
    }
}
