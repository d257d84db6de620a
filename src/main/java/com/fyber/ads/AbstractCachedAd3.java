/*
 * Holds a cached ad with its price and a lazy scheduled action; it counts as available only while
 * the ad field is non-null.
 */
package com.fyber.ads;

import com.fyber.fairbid.mediation.abstr.CachedAd;

import kotlin.Lazy;

public abstract class AbstractCachedAd3<DTBAd> implements CachedAd {
    public double price;
    public DTBAd ad;
    public Lazy scheduledAction;

    @Override
    public final boolean isAvailable() {
        return ad != null;
    }
}
