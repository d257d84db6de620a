/*
 * Generic abstract marker base that implements CachedAd without adding any members of its own.
 */
package com.fyber.ads;

import com.fyber.fairbid.mediation.abstr.CachedAd;

public abstract class AbstractCachedAd2<T> implements CachedAd {}
