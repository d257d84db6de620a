// Stand-in for Ogury's com.ogury.ed.OguryInterstitialAd, written from the SDK core's callers.
package com.ogury.ed;

import android.content.Context;

public class OguryInterstitialAd extends OguryFullscreenAd<OguryInterstitialAdListener> {

    public OguryInterstitialAd(Context context, String adUnitId) {
        super(context, adUnitId);
    }
}
