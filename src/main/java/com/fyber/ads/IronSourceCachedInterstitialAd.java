/*
 * Cached interstitial for IronSource demand-only mode, keyed by an instance id; readiness is asked
 * of the IronSource SDK on each call rather than kept in a field. show either reports NOT_READY or
 * records this ad under its instance id in the shared listener's openedAds before asking the SDK
 * to show, so the listener can find the ad for that instance. The AdDisplay is returned in both
 * cases.
 */
package com.fyber.ads;

import com.fyber.fairbid.adtransparency.interceptors.MetadataProvider;
import com.fyber.fairbid.adtransparency.interceptors.ironsource.IronSourceInterceptor;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Logger;
import com.ironsource.mediationsdk.IronSource;

public final class IronSourceCachedInterstitialAd extends CachedAdBase {
    public final IronSourceInterstitialListener interstitialListener;
    public final ActivityProvider activityProvider;
    public final String instanceId;
    public final MetadataProvider metadataProvider;
    public final AdDisplay adDisplay;

    public IronSourceCachedInterstitialAd(String instance,
                                          ActivityProvider activityProvider,
                                          IronSourceInterstitialListener interstitialListener,
                                          IronSourceInterceptor metadataProvider,
                                          AdDisplay adDisplay) {
        this.instanceId = instance;
        this.activityProvider = activityProvider;
        this.interstitialListener = interstitialListener;
        this.metadataProvider = metadataProvider;
        this.adDisplay = adDisplay;
    }

    @Override
    public boolean isAvailable() {
        return IronSource.isISDemandOnlyInterstitialReady(instanceId);
    }

    @Override
    public AdDisplay show() {
        Logger.debug("IronSourceCachedInterstitialAd - show() called");

        AdDisplay display = adDisplay;
        // Makes the same SDK readiness query as isAvailable, made directly here.
        if (!IronSource.isISDemandOnlyInterstitialReady(instanceId)) {
            adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
        } else {
            IronSourceInterstitialListener listener = interstitialListener;
            String instance = instanceId;
            // Done before the show call, so the entry for this instance already exists when the
            // SDK starts showing.
            listener.openedAds.put(instance, this);
            IronSource.showISDemandOnlyInterstitial(instanceId);
        }

        return display;
    }
}
