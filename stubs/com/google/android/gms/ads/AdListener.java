// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener, written from the SDK core's callers.
package com.google.android.gms.ads;

/** Banner callbacks; every method does nothing unless overridden. */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }
}
