package com.fyber.ads;

import com.fyber.fairbid.mediation.abstr.CachedAd;
import com.google.android.gms.ads.AdError;

/**
 * Cached AdMob ad driven by load, show, impression, dismiss and click callbacks. T is the type of the
 * loaded ad.
 */
public abstract class AdMobCachedAd<T> implements CachedAd {
    public abstract void onAdLoaded(T t);

    public abstract void onAdLoadFailed(AdError adError);

    public abstract void onAdImpression();

    public abstract void onAdShowFailed(AdError adError);

    public abstract void onAdDismissed();

    public abstract void onAdShown();

    public abstract void onAdClicked();
}
