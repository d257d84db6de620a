/*
 * Wraps one ironSource demand-only rewarded video, identified by the instance string, as a cached
 * ad. Availability is asked of ironSource for that instance on every call. show() registers this
 * ad in the shared listener's activeAds map before starting playback, so that callbacks for that
 * instance reach this ad's AdDisplay.
 */
package com.fyber.ads;

import com.fyber.fairbid.adtransparency.interceptors.MetadataProvider;
import com.fyber.fairbid.adtransparency.interceptors.ironsource.IronSourceInterceptor;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Logger;
import com.ironsource.mediationsdk.IronSource;

public final class IronSourceCachedRewardedAd extends CachedAdBase2 {
    public final ActivityProvider activityProvider;
    public final IronSourceRewardedVideoListener rewardedListener;
    public final MetadataProvider metadataProvider;
    public final AdDisplay adDisplay;
    public final String instance;

    public IronSourceCachedRewardedAd(String instance, ActivityProvider activityProvider, IronSourceRewardedVideoListener rewardedListener, IronSourceInterceptor metadataProvider, AdDisplay adDisplay) {
        this.instance = instance;
        this.activityProvider = activityProvider;
        this.rewardedListener = rewardedListener;
        this.metadataProvider = metadataProvider;
        this.adDisplay = adDisplay;
    }

    @Override
    public final boolean isAvailable() {
        // Queried live on each call, so it reflects ironSource's current state for this instance.
        return IronSource.isISDemandOnlyRewardedVideoAvailable(this.instance);
    }

    @Override
    public final AdDisplay show() {
        Logger.debug("IronSourceCachedRewardedAd - show() called");
        // Both branches return this same AdDisplay, and the caller learns the outcome through it.
        AdDisplay adDisplay = this.adDisplay;
        if (IronSource.isISDemandOnlyRewardedVideoAvailable(this.instance)) {
            // Register this ad so the shared listener can route its events here
            this.rewardedListener.activeAds.put(this.instance, this);
            IronSource.showISDemandOnlyRewardedVideo(this.instance);
        } else {
            // No playback is attempted and the ad is not registered with the listener. The caller
            // gets NOT_READY on the returned AdDisplay's display stream.
            this.adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
        }
        return adDisplay;
    }
}
