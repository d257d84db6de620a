package com.fyber.ads;

import com.fyber.fairbid.mediation.abstr.CachedAd;

/**
 * Declares no members; subclasses supply every CachedAd method.
 */
public abstract class AbstractCachedAd4 implements CachedAd {
}
