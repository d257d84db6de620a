package com.fyber.fairbid.adtransparency.interceptors.unityads;

import com.fyber.fairbid.adtransparency.interceptors.AbstractInterceptor;
import com.fyber.fairbid.mediation.Network;

/**
 * The metadata interceptor for Unity Ads. The SDK offers no public access to the data of the ads it
 * shows, so nothing is hooked into it: an instance has metadata only when some was stored for it,
 * and is otherwise reported as not intercepted.
 */
public final class UnityAdsInterceptor extends AbstractInterceptor {
    public static final UnityAdsInterceptor INSTANCE = new UnityAdsInterceptor();

    private UnityAdsInterceptor() {
    }

    @Override
    public String getNetwork() {
        return Network.UNITYADS.getCanonicalName();
    }

    @Override
    public boolean getWasInjected() {
        return false;
    }
}
