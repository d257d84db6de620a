/*
 * Marker base class for interstitial ads implementing CachedAd, adding no members.
 */
package com.fyber.ads;

import com.fyber.fairbid.mediation.abstr.CachedAd;

public abstract class AbstractCachedInterstitialAd implements CachedAd {
}
