package com.fyber.ads;

import com.amazon.device.ads.DTBAdInterstitialListener;

/**
 * Class which handles callbacks from the DTB SDK specifically for the interstitial format.
 */
public abstract class DtbInterstitialListener<AdAdapter extends ApsInterstitialAdapter>
        implements DTBAdInterstitialListener {
    /**
     * The adapter is fixed at construction. Subclasses supply the callback implementations.
     */
    public final AdAdapter adAdapter;

    public DtbInterstitialListener(AdAdapter adAdapter) {
        this.adAdapter = adAdapter;
    }
}
