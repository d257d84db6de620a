/*
 * Abstract callback surface for a cached ad whose loaded object has type T, covering load, show,
 * impression, click and close events, with failures reported as AdError.
 */
package com.fyber.ads;

import com.fyber.fairbid.mediation.abstr.CachedAd;
import com.google.android.gms.ads.AdError;

public abstract class CachedAdCallbacks<T> implements CachedAd {
    abstract public void onAdClicked();
    abstract public void onAdClosed();
    abstract public void onAdImpression();
    abstract public void onAdLoaded(T t);
    abstract public void onAdShown();
    abstract public void onLoadFailed(AdError error);
    abstract public void onShowFailed(AdError error);
}
