/*
 * Generic marker interface extending CachedAd, parameterised by ad, load-error and show-error
 * types, with no members of its own.
 */
package com.fyber.ads;

import com.fyber.fairbid.mediation.abstr.CachedAd;

public interface TpnCachedAd2<TpnAd extends Object, LoadError extends Object, ShowError extends Object> extends CachedAd {
}
