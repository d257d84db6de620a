// Stand-in for Chartboost's com.chartboost.sdk.ads.Interstitial, written from the SDK core's and the mediation layer's callers.
package com.chartboost.sdk.ads;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.InterstitialCallback;

public class Interstitial extends FullscreenAd {
    public Interstitial(String location, InterstitialCallback callback, Mediation mediation) {
        super(location, callback);
    }
}
