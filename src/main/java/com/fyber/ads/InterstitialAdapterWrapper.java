/*
 * Listens to an Amazon interstitial adapter and, when the ad closes, completes the adapter's
 * display close future with true; all other callbacks are left to DtbInterstitialListener.
 */
package com.fyber.ads;

import android.view.View;

public final class InterstitialAdapterWrapper extends DtbInterstitialListener<AmazonInterstitialAdapter> {
    public InterstitialAdapterWrapper(AmazonInterstitialAdapter interstitialAdapter) {
        super(interstitialAdapter);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(interstitialAdapter, "interstitialAdapter");
    }

    @Override
    public void onAdClosed(View adView) {
        adAdapter.adDisplay.closeListener.set(Boolean.TRUE);
    }
}
