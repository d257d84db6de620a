package com.fyber.ads;

/**
 * Binds DtbInterstitialListener to the Amazon interstitial adapter type.
 */
public final class InterstitialAdapterWrapper extends DtbInterstitialListener<AmazonInterstitialAdapter> {
    public InterstitialAdapterWrapper(AmazonInterstitialAdapter interstitialAdapter) {
        super(interstitialAdapter);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(interstitialAdapter, "interstitialAdapter");
    }
}
