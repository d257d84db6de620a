/*
 * Completes the owning AppLovin rewarded ad's metadata future. Both callbacks set
 * adDisplay.reportAdMetadataListener: on success with the received MetadataReport, and on error
 * with a failure built by kotlin.ResultKt.createFailure. A waiter on that future resolves either
 * way.
 */
package com.fyber.ads;

import com.fyber.fairbid.adtransparency.common.MissingMetadataException;
import com.fyber.fairbid.adtransparency.interceptors.MetadataReport;
import com.fyber.fairbid.adtransparency.interceptors.MetadataStore;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.Logger;

public final class ApplovinMetadataCallback2 implements MetadataStore.MetadataCallback {
    public final AppLovinRewardedAd owner;

    public ApplovinMetadataCallback2(AppLovinRewardedAd owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(MetadataReport adMetadata) {
        SettableFuture<kotlin.p<MetadataReport>> reportAdMetadataListener = this.owner.adDisplay.reportAdMetadataListener;
        reportAdMetadataListener.set(kotlin.p.g(kotlin.p.f(adMetadata)));
    }

    @Override
    public final void onError(MissingMetadataException error) {
        // The error is only logged here; callers learn of it through the failure value set on the
        // future below.
        Logger.debug("ApplovinRewardedCachedAd - " + error);
        SettableFuture<kotlin.p<MetadataReport>> reportAdMetadataListener = this.owner.adDisplay.reportAdMetadataListener;
        reportAdMetadataListener.set(kotlin.p.g(kotlin.p.f(kotlin.ResultKt.createFailure(error))));
    }
}
