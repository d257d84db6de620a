package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.ogury.ed.OguryOptinVideoAdListener;

import kotlin.jvm.internal.Intrinsics;

public final class OguryRewardedAdListener extends OguryFetchListener<OguryRewardedAd> implements OguryOptinVideoAdListener {
    public OguryRewardedAdListener(SettableFuture<DisplayableFetchResult> fetchResult, OguryRewardedAd cachedRewardedAd) {
        // Java requires the super call first, so the superclass constructor receives the arguments
        // before they are null-checked here.
        super(fetchResult, cachedRewardedAd);
        Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        Intrinsics.checkNotNullParameter(cachedRewardedAd, "cachedRewardedAd");
    }
}
