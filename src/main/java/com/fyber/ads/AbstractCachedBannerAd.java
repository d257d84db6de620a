/*
 * Marker base class for banner ads implementing CachedAd, adding no members.
 */
package com.fyber.ads;

import com.fyber.fairbid.mediation.abstr.CachedAd;

public abstract class AbstractCachedBannerAd implements CachedAd {
}
