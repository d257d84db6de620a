// Stand-in for Ogury's com.ogury.ed.OguryOptinVideoAd, written from the SDK core's callers.
package com.ogury.ed;

import android.content.Context;

public class OguryOptinVideoAd extends OguryFullscreenAd<OguryOptinVideoAdListener> {

    public OguryOptinVideoAd(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    /** A watched opt-in video gives the ad unit's reward. */
    @Override
    void played(OguryOptinVideoAdListener target) {
        mainHandler.post(() -> target.onAdRewarded(new OguryReward()));
    }
}
