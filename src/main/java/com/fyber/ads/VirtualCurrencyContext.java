/*
 * Bundles the shared virtual-currency listener reference, an offer-wall reporter and a start time,
 * kept unchanged in final fields.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.offerwall.VirtualCurrencyListener;

import java.util.concurrent.atomic.AtomicReference;

public final class VirtualCurrencyContext {

    /**
     * A shared holder; readers see whichever listener is currently stored in it.
     */
    public final AtomicReference<VirtualCurrencyListener> vcsListeners;

    public final OfferWallListener2 analyticsReporter;

    public final long startTime;

    public VirtualCurrencyContext(AtomicReference<VirtualCurrencyListener> vcsListener, OfferWallListener2 analyticsReporter, long startTime) {
        this.vcsListeners = vcsListener;
        this.analyticsReporter = analyticsReporter;
        this.startTime = startTime;
    }
}
