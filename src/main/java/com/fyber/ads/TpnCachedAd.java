package com.fyber.ads;

import com.fyber.fairbid.mediation.abstr.CachedAd;

/**
 * @param <TpnAd>     The ad type of the network.
 * @param <LoadError> The load error type of the network.
 */
public interface TpnCachedAd<TpnAd, LoadError> extends CachedAd {
}
