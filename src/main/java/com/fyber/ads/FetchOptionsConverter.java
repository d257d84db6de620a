/*
 * Wraps a fixed set of fetch options as a one-argument function that, when applied to a banner
 * fetcher, starts that fetcher loading with those options. Each invocation reuses the same
 * captured options object, and a null fetcher is rejected before load is called.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.lifecycle.FetchOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FetchOptionsConverter extends Lambda<Unit> implements Function1<AmazonBannerFetcher, Unit> {
    public final FetchOptions fetchOptions;

    public FetchOptionsConverter(FetchOptions fetchOptions) {
        super(1);
        this.fetchOptions = fetchOptions;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(AmazonBannerFetcher amazonBannerFetcher) {
        AmazonBannerFetcher amazonBannerFetcher2 = amazonBannerFetcher;
        Intrinsics.checkNotNullParameter(amazonBannerFetcher2, "adapter");
        amazonBannerFetcher2.load(this.fetchOptions);
        return Unit.INSTANCE;
    }
}
