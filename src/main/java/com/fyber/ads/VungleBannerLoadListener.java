package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.error.VungleException;

/**
 * A Vungle banner load listener implementation that reports load events
 * of a given {@link VungleCachedBannerAd} to a fetch result.
 */
public final class VungleBannerLoadListener implements LoadAdCallback {

    public final VungleCachedBannerAd bannerAd;
    public final SettableFuture<DisplayableFetchResult> fetchResult;

    /**
     * Creates a new {@link VungleBannerLoadListener} object.
     *
     * @param bannerAd    the {@link VungleCachedBannerAd}.
     * @param fetchResult the fetchResult to notify load status.
     */
    public VungleBannerLoadListener(final VungleCachedBannerAd bannerAd,
                                    final SettableFuture<DisplayableFetchResult> fetchResult) {
        this.bannerAd = bannerAd;
        this.fetchResult = fetchResult;
    }

    @Override
    public void onAdLoad(String id) {
        Logger.debug("VungleCachedBannerAd - onLoad() triggered");
        // Completes the fetch with this listener's own banner wrapper; the id argument is not
        // checked, so any load callback reaching this listener completes it.
        fetchResult.set(new DisplayableFetchResult(bannerAd));
    }

    @Override
    public void onError(String id, VungleException exception) {
        Logger.debug("VungleCachedBannerAd - onFetchError() triggered - id: " + id + " - message: "
                + exception.getLocalizedMessage() + ".");
        // Failures complete the same future with a result wrapping a FetchFailure, not an
        // exception, so waiters read the error from the result value.
        fetchResult.set(new DisplayableFetchResult(new FetchFailure(
                VungleAdapterConfig.toRequestFailure(exception), exception.getMessage()
        )));
    }
}
