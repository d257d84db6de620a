package com.fyber.fairbid.adtransparency.interceptors.ironsource;

import com.fyber.fairbid.adtransparency.interceptors.AbstractInterceptor;
import com.fyber.fairbid.mediation.Network;

/**
 * The metadata interceptor for ironSource. The SDK offers no public access to the data of the ads it
 * shows, so nothing is hooked into it: an instance has metadata only when some was stored for it,
 * and is otherwise reported as not intercepted.
 */
public final class IronSourceInterceptor extends AbstractInterceptor {
    public static final IronSourceInterceptor INSTANCE = new IronSourceInterceptor();

    private IronSourceInterceptor() {
    }

    @Override
    public String getNetwork() {
        return Network.IRONSOURCE.getCanonicalName();
    }

    @Override
    public boolean getWasInjected() {
        return false;
    }
}
