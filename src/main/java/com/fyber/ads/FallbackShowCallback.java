/*
 * Handles the lookup for a fallback NetworkResult. With no fallback, it logs and binds the
 * original ad display to the PlacementShow. With a fallback, it shows that result through
 * showOnNetworkAdapter, passing onFallbackComplete, and binds the display returned by that call.
 * It always returns Unit.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.NetworkResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FallbackShowCallback extends Lambda implements Function1 {
    public final Function0<Unit> onFallbackComplete;
    public final PlacementShow handler;
    public final AdDisplay $adDisplay;

    public FallbackShowCallback(PlacementShow placementShow,
                                Function0<Unit> onFallbackComplete,
                                AdDisplay adDisplay) {
        super(1);
        this.handler = placementShow;
        this.onFallbackComplete = onFallbackComplete;
        this.$adDisplay = adDisplay;
    }

    @Override
    public final Object invoke(Object result) {
        NetworkResult networkResult = (NetworkResult) result;
        // A null result means no fallback exists, so the caller's original display is bound
        // unchanged.
        if (networkResult == null) {
            PlacementShow placementShow = this.handler;
            AdDisplay adDisplay = this.$adDisplay;
            Logger.debug("PlacementShow - No available fallback to show");
            placementShow.bindDisplay(adDisplay);
        } else {
            PlacementShow placementShow2 = handler;
            // The completion callback is passed down to the network adapter show, so it runs with
            // the fallback's display rather than the original one.
            placementShow2.bindDisplay(placementShow2.showOnNetworkAdapter(networkResult, onFallbackComplete));
        }
        return Unit.INSTANCE;
    }

}
