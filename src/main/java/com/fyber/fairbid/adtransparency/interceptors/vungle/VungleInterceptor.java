package com.fyber.fairbid.adtransparency.interceptors.vungle;

import com.fyber.fairbid.adtransparency.interceptors.AbstractInterceptor;
import com.fyber.fairbid.mediation.Network;

/**
 * The metadata interceptor for Vungle. The SDK offers no public access to the data of the ads it
 * shows, so nothing is hooked into it: an instance has metadata only when some was stored for it,
 * and is otherwise reported as not intercepted.
 */
public final class VungleInterceptor extends AbstractInterceptor {
    public static final VungleInterceptor INSTANCE = new VungleInterceptor();

    private VungleInterceptor() {
    }

    @Override
    public String getNetwork() {
        return Network.VUNGLE.getCanonicalName();
    }

    @Override
    public boolean getWasInjected() {
        return false;
    }
}
