// Stand-in for myTarget's com.my.target.ads.InterstitialAd, written from the SDK core's callers.
package com.my.target.ads;

import android.content.Context;

/** A full-screen ad for one slot; callbacks reach its listener on the main thread. */
public final class InterstitialAd extends FullscreenAd<InterstitialAd, InterstitialAd.InterstitialAdListener> {

    public InterstitialAd(int slotId, Context context) {
        super(slotId, context);
    }

    public interface InterstitialAdListener extends FullscreenAd.Listener<InterstitialAd> {
    }
}
