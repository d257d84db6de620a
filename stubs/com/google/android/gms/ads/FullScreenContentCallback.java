// Stand-in for Google Mobile Ads' com.google.android.gms.ads.FullScreenContentCallback, written from the SDK core's callers.
package com.google.android.gms.ads;

/** Full-screen ad callbacks; every method does nothing unless overridden. */
public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
