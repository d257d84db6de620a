package com.fyber.ads;

import com.fyber.fairbid.mediation.abstr.CachedAd;

/**
 * Base for cached banner ads; it declares no members of its own.
 */
public abstract class CachedBannerAdBase implements CachedAd {
}
