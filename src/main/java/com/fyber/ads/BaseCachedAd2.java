/*
 * Empty abstract base that lets subclasses implement CachedAd without adding members.
 */
package com.fyber.ads;

import com.fyber.fairbid.mediation.abstr.CachedAd;

public abstract class BaseCachedAd2 implements CachedAd {
}
