/*
 * Wraps a Vungle placement so the mediation layer can check it, show it and report clicks on it,
 * with every outcome sent through the single AdDisplay given at construction. show checks
 * availability first. If Vungle cannot play the ad, it emits NOT_READY on the display stream.
 * Otherwise it plays the ad with the shared AdConfig and a new VungleRewardedCallback tied to this
 * instance.
 */
package com.fyber.ads;

import com.fyber.fairbid.adtransparency.interceptors.MetadataProvider;
import com.fyber.fairbid.adtransparency.interceptors.vungle.VungleInterceptor;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Logger;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;

/**
 * Cached Vungle rewarded ad. When markup is null, every Vungle call uses the instance-only
 * overload.
 */
public final class VungleCachedRewardedVideoAd extends BaseCachedAd3 {
    public final AdConfig adConfig;
    public final AdDisplay adDisplay;
    public final String instanceId;
    public final MetadataProvider metadataProvider;
    /**
     * Stays null until assigned from outside, since the constructor never sets it; its value picks
     * the overloads used in isAvailable and show.
     */
    public String markup;

    public VungleCachedRewardedVideoAd(String instanceId, AdConfig globalConfig, VungleInterceptor metadataProvider, AdDisplay adDisplay) {
        this.instanceId = instanceId;
        this.adConfig = globalConfig;
        this.metadataProvider = metadataProvider;
        this.adDisplay = adDisplay;
    }

    @Override
    public final void reportClick() {
        Logger.debug("VungleCachedRewardedVideoAd - onClick() triggered");
        // Every call emits TRUE on the click stream, so listeners see one event per reported
        // click.
        this.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }

    @Override
    public final boolean isAvailable() {
        String str = this.markup;
        return str == null ? Vungle.canPlayAd(this.instanceId) : Vungle.canPlayAd(this.instanceId, str);
    }

    @Override
    public final AdDisplay show() {
        Logger.debug("VungleCachedRewardedVideoAd - show() called");
        AdDisplay adDisplay = this.adDisplay;
        if (!isAvailable()) {
            adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
        } else {
            VungleRewardedCallback vungleRewardedCallback = new VungleRewardedCallback(this);
            String str = this.markup;
            if (str == null) {
                Vungle.playAd(this.instanceId, this.adConfig, vungleRewardedCallback);
            } else {
                Vungle.playAd(this.instanceId, str, this.adConfig, vungleRewardedCallback);
            }
        }
        // The same AdDisplay is returned on both paths, so callers learn of NOT_READY through its
        // stream rather than through the return value.
        return adDisplay;
    }
}
