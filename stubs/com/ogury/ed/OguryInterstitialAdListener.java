// Stand-in for Ogury's com.ogury.ed.OguryInterstitialAdListener, written from the SDK core's callers.
package com.ogury.ed;

public interface OguryInterstitialAdListener extends OguryAdListener {
}
