/*
 * Empty abstract base that marks subclasses as CachedAd implementations.
 */
package com.fyber.ads;

import com.fyber.fairbid.mediation.abstr.CachedAd;

public abstract class AbstractCachedAd implements CachedAd {}
