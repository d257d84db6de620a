/*
 * Cached interstitial backed by the static Vungle API for a single placement id, with both the
 * availability check and playback depending on the markup field. show sends NOT_READY on the
 * display stream when the ad cannot play, and otherwise starts playback with a listener built from
 * this ad. onClick pushes true onto the click stream.
 */
package com.fyber.ads;

import com.fyber.fairbid.adtransparency.interceptors.MetadataProvider;
import com.fyber.fairbid.adtransparency.interceptors.vungle.VungleInterceptor;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Logger;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;

public final class VungleInterstitialAd extends ClickableCachedAd {

    public final String instanceId;
    public final AdConfig adConfig;
    public final MetadataProvider metadataProvider;
    public final AdDisplay adDisplay;

    /**
     * Optional programmatic markup. When it is set, the availability check and playback use the
     * overloads that take it. Otherwise only the placement id is passed.
     */
    public String markup;

    public VungleInterstitialAd(final String vunglePlacementId,
                                AdConfig vungleGlobalAdConfig,
                                VungleInterceptor metadataProvider,
                                AdDisplay adDisplay) {
        this.instanceId = vunglePlacementId;
        this.adConfig = vungleGlobalAdConfig;
        this.metadataProvider = metadataProvider;
        this.adDisplay = adDisplay;
    }


    @Override
    public boolean isAvailable() {
        if (this.markup == null) {
            return Vungle.canPlayAd(this.instanceId);
        } else {
            return Vungle.canPlayAd(this.instanceId, this.markup);
        }
    }

    @Override
    public AdDisplay show() {
        Logger.debug("VungleCachedInterstitialAd - show() called");
        AdDisplay adDisplay = this.adDisplay;

        // Availability is checked again here, so showing an ad that cannot play reports NOT_READY
        // instead of calling playAd.
        if (!this.isAvailable()) {
            adDisplay.displayEventStream.sendEvent(
                    DisplayResult.NOT_READY
            );
        } else {
            // A new listener is created for each playback and bound to this ad.
            final VungleCachedInterstitialListener vunInsListener
                    = new VungleCachedInterstitialListener(this);

            if (this.markup == null) {
                Vungle.playAd(this.instanceId, this.adConfig, vunInsListener);
            } else {
                Vungle.playAd(this.instanceId, this.markup, this.adConfig, vunInsListener);
            }
        }

        // The display object is returned in both branches; the outcome arrives later through its
        // streams.
        return adDisplay;
    }

    @Override
    public void onClick() {
        Logger.debug("VungleCachedInterstitialAd - onClick() triggered");
        AdDisplay adDisplay = this.adDisplay;

        // Each call sends true with no deduplication, so repeated clicks each reach the stream.
        adDisplay.clickEventStream.sendEvent(true);
    }
}
