// Stand-in for Ogury's com.ogury.ed.OguryOptinVideoAdListener, written from the SDK core's callers.
package com.ogury.ed;

public interface OguryOptinVideoAdListener extends OguryAdListener {
    void onAdRewarded(OguryReward reward);
}
