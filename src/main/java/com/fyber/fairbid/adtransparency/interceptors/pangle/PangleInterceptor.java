package com.fyber.fairbid.adtransparency.interceptors.pangle;

import com.fyber.fairbid.adtransparency.interceptors.AbstractInterceptor;
import com.fyber.fairbid.mediation.Network;

/**
 * The metadata interceptor for Pangle. The SDK offers no public access to the data of the ads it
 * shows, so nothing is hooked into it: an instance has metadata only when some was stored for it,
 * and is otherwise reported as not intercepted.
 */
public final class PangleInterceptor extends AbstractInterceptor {
    public static final PangleInterceptor INSTANCE = new PangleInterceptor();

    private PangleInterceptor() {
    }

    @Override
    public String getNetwork() {
        return Network.PANGLE.getCanonicalName();
    }

    @Override
    public boolean getWasInjected() {
        return false;
    }
}
