/*
 * Translates DTB interstitial callbacks into the adapter's state: load outcomes complete the
 * adapter's fetch future, and open and click events are pushed onto its display's event streams.
 */
package com.fyber.ads;

import android.view.View;

import com.amazon.device.ads.DTBAdInterstitialListener;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

/**
 * Class which handles callbacks from the DTB SDK specifically for the interstitial format.
 */
public abstract class DtbInterstitialListener<AdAdapter extends ApsInterstitialAdapter>
        implements DTBAdInterstitialListener {
    /**
     * The adapter is fixed at construction. Subclasses supply the close of their ad format.
     */
    public final AdAdapter adAdapter;

    public DtbInterstitialListener(AdAdapter adAdapter) {
        this.adAdapter = adAdapter;
    }

    @Override
    public void onAdLoaded(View adView) {
        Logger.debug(adAdapter.getLogName() + " - onAdLoaded() called");
        // A successful load resolves the fetch with the adapter itself as the displayable result.
        adAdapter.fetchFuture.set(new DisplayableFetchResult(adAdapter));
    }

    @Override
    public void onAdFailed(View adView) {
        Logger.debug(adAdapter.getLogName() + " - onAdFailed() called");
        // Every load failure is reported as NO_FILL with a fixed message, whatever its cause.
        adAdapter.fetchFuture.set(new DisplayableFetchResult(new FetchFailure(RequestFailure.NO_FILL, "The APS ad failed to load")));
    }

    @Override
    public void onAdOpen(View adView) {
        // Opening the ad counts as a successful display.
        adAdapter.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
    }

    @Override
    public void onAdClicked(View adView) {
        adAdapter.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }
}
