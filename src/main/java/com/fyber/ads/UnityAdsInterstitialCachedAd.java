/*
 * Sets up the Unity Ads ad base for interstitials. It reports the interstitial ad type, returns a
 * fixed log tag and supplies a show callback that ignores the completion state. The interceptor,
 * display, activity provider and placement id are passed unchanged to the superclass.
 */
package com.fyber.ads;

import com.fyber.fairbid.adtransparency.interceptors.unityads.UnityAdsInterceptor;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.unity3d.ads.UnityAds;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UnityAdsInterstitialCachedAd extends AbstractUnityAd {

    public UnityAdsInterstitialCachedAd(UnityAdsInterceptor metadataProvider, AdDisplay adDisplay, ActivityProvider activityProvider, String placementId) {
        super(metadataProvider, adDisplay, activityProvider, placementId);
    }

    @Override
    public Constants.AdType getAdType() {
        return Constants.AdType.INTERSTITIAL;
    }

    @Override
    public Function1<UnityAds.UnityAdsShowCompletionState, Unit> getShowCallback() {
        return NoOpCompletionHandler.INSTANCE;
    }

    @Override
    public String getAdTag() {
        return "UnityAdsInterstitialCachedAd";
    }

    // Interstitials ignore the show completion state.
    public static final class NoOpCompletionHandler extends Lambda<Unit> implements Function1<UnityAds.UnityAdsShowCompletionState, Unit> {
        /**
         * This is the one shared stateless instance that getShowCallback returns every time.
         */
        public static final NoOpCompletionHandler INSTANCE = new NoOpCompletionHandler();

        public NoOpCompletionHandler() {
            // An arity of 1 matches the single argument that Function1 takes.
            super(1);
        }

        @Override
        public Unit invoke(UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
            return Unit.INSTANCE;
        }
    }
}
