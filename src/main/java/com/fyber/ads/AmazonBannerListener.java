/*
 * Forwards APS banner callbacks to an AmazonBannerFetcher. A successful load completes the
 * fetcher's fetch future with the fetcher itself as the displayable result. A failure completes it
 * with a NO_FILL FetchFailure, and a click sends true on the fetcher's click stream.
 */
package com.fyber.ads;

import android.view.View;

import com.amazon.device.ads.DTBAdBannerListener;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

import kotlin.jvm.internal.Intrinsics;

public final class AmazonBannerListener implements DTBAdBannerListener {

    public final AmazonBannerFetcher adAdapter;

    public AmazonBannerListener(AmazonBannerFetcher adAdapter) {
        Intrinsics.checkNotNullParameter(adAdapter, "adAdapter");
        this.adAdapter = adAdapter;
    }

    @Override
    public void onAdLoaded(View adView) {
        Logger.debug("AmazonBannerAdapter - onAdLoaded() called");
        adAdapter.fetchFuture.set(new DisplayableFetchResult(adAdapter));
    }

    @Override
    public void onAdFailed(View adView) {
        Logger.debug("AmazonBannerAdapter - onAdFailed() called");
        // Every failure is reported as NO_FILL with a fixed message; the failing view is not
        // inspected.
        adAdapter.fetchFuture.set(new DisplayableFetchResult(new FetchFailure(RequestFailure.NO_FILL, "The APS banner failed to load")));
    }

    @Override
    public void onAdClicked(View adView) {
        adAdapter.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }
}
