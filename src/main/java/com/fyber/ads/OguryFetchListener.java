package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.ogury.ed.OguryAdListener;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

/**
 * Ogury ad listener bound to one pending fetch result and its cached ad wrapper. Both are required
 * to be non-null.
 */
public class OguryFetchListener<Ad extends BaseCachedAd> implements OguryAdListener {

    public final Ad oguryCachedAd;

    /**
     * Starts false. Being atomic, it can be flipped exactly once across threads with
     * compareAndSet.
     */
    public final AtomicBoolean resultDelivered = new AtomicBoolean(false);

    public final SettableFuture<DisplayableFetchResult> fetchResult;

    public OguryFetchListener(SettableFuture<DisplayableFetchResult> fetchResult, Ad oguryCachedAd) {
        Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        Intrinsics.checkNotNullParameter(oguryCachedAd, "oguryCachedAd");
        this.fetchResult = fetchResult;
        this.oguryCachedAd = oguryCachedAd;
    }
}
