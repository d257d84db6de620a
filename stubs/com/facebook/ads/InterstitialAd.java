// Stand-in for Meta Audience Network's com.facebook.ads.InterstitialAd, written from the SDK core's callers.
package com.facebook.ads;

import android.content.Context;

/**
 * An interstitial for one placement: loadAd loads it once Audience Network is started; show plays it once and,
 * with no person to close it, it closes itself. The listener hears on the main thread.
 */
public class InterstitialAd extends FullscreenAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    void play(InterstitialAdListener listener) {
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
    }
}
