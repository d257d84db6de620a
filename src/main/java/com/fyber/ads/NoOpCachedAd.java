/*
 * Cached ad that adds nothing to BaseCachedAd's behaviour.
 */
package com.fyber.ads;

public final class NoOpCachedAd extends BaseCachedAd {}
