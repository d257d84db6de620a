package com.fyber.fairbid.adtransparency.interceptors.applovin;

import com.fyber.fairbid.adtransparency.interceptors.AbstractInterceptor;
import com.fyber.fairbid.mediation.Network;

/**
 * The metadata interceptor for AppLovin. The SDK offers no public access to the data of the ads it
 * shows, so nothing is hooked into it: an instance has metadata only when some was stored for it,
 * and is otherwise reported as not intercepted.
 */
public final class AppLovinInterceptor extends AbstractInterceptor {
    public static final AppLovinInterceptor INSTANCE = new AppLovinInterceptor();

    private AppLovinInterceptor() {
    }

    @Override
    public String getNetwork() {
        return Network.APPLOVIN.getCanonicalName();
    }

    @Override
    public boolean getWasInjected() {
        return false;
    }
}
