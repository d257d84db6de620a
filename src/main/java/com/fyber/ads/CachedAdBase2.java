/*
 * Abstract CachedAd base that adds no members; subclasses implement every CachedAd method.
 */
package com.fyber.ads;

import com.fyber.fairbid.mediation.abstr.CachedAd;

public abstract class CachedAdBase2 implements CachedAd {
}
