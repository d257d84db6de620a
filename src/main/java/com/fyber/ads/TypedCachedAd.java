package com.fyber.ads;

import com.fyber.fairbid.mediation.abstr.CachedAd;

/**
 * Cached ad typed by the ad, load error and show error types of the third-party network.
 *
 * @param <TpnAd> type of the Ad received from the TPN
 * @param <LoadError> type of the error which is generated when the Ad can't be fetched
 * @param <ShowError> type of the error which is generated when the ad can't be shown
 */
public interface TypedCachedAd<TpnAd, LoadError, ShowError> extends CachedAd {
}
