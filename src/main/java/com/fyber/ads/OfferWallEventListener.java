/*
 * Callback contract for offer wall activity: handlers for ad, offer, reward and session events,
 * two error reports (one also taking a flag and a Runnable) and a start call taking start options.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.OfferWallStartOptions;
import com.fyber.fairbid.mediation.adapter.AdapterPool;

public interface OfferWallEventListener
{
    void onAdEvent(final AdEventData p0);
    
    void onOfferEvent(final DeviceInfoProvider p0);
    
    void onRewardEvent(final MuteController p0);
    
    void onSessionEvent(final OfferWallParams p0);
    
    void reportError(final Throwable p0, final AdapterPool p1);
    
    void reportErrorAndRetry(final Throwable p0, final AdapterPool p1, final boolean p2, final Runnable p3);
    
    void startOfferWall(final OfferWallStartOptions p0);
}
