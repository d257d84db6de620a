/*
 * A second empty abstract base implementing CachedAd, with no members of its own.
 */
package com.fyber.ads;

import com.fyber.fairbid.mediation.abstr.CachedAd;

public abstract class CachedAdBaseAlt implements CachedAd {
}
