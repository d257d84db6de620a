package com.fyber.fairbid.adtransparency.interceptors.admob;

import com.fyber.fairbid.adtransparency.interceptors.AbstractInterceptor;
import com.fyber.fairbid.mediation.Network;

/**
 * The metadata interceptor for AdMob. The SDK offers no public access to the data of the ads it
 * shows, so nothing is hooked into it: an instance has metadata only when some was stored for it,
 * and is otherwise reported as not intercepted.
 */
public final class AdMobInterceptor extends AbstractInterceptor {
    public static final AdMobInterceptor INSTANCE = new AdMobInterceptor();

    private AdMobInterceptor() {
    }

    @Override
    public String getNetwork() {
        return Network.ADMOB.getCanonicalName();
    }

    @Override
    public boolean getWasInjected() {
        return false;
    }
}
