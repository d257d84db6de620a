package com.fyber.ads;

import com.fyber.fairbid.mediation.abstr.CachedAd;

import kotlin.h_2;

public abstract class AbstractCachedAd3<DTBAd> implements CachedAd {
    public double price;
    public DTBAd ad;
    public h_2 scheduledAction;

    @Override
    public final boolean isAvailable() {
        // An ad counts as available exactly when an ad object is held. Price and scheduledAction
        // play no part.
        return ad != null;
    }
}
