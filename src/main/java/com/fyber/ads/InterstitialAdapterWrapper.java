package com.fyber.ads;

/**
 * Binds DtbInterstitialListener to the Amazon interstitial adapter type.
 */
public final class InterstitialAdapterWrapper extends DtbInterstitialListener<AmazonInterstitialAdapter> {
    public InterstitialAdapterWrapper(AmazonInterstitialAdapter interstitialAdapter) {
        super(interstitialAdapter);
        kotlin.f.b.n.c(interstitialAdapter, "interstitialAdapter");
    }
}
