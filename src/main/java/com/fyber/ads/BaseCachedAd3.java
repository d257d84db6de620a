package com.fyber.ads;

import com.fyber.fairbid.mediation.abstr.CachedAd;

/**
 * Adds an abstract reportClick() to CachedAd, which every concrete subclass must implement.
 */
public abstract class BaseCachedAd3 implements CachedAd {
    public abstract void reportClick();
}
