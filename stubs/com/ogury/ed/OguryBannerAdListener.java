// Stand-in for Ogury's com.ogury.ed.OguryBannerAdListener, written from the SDK core's callers.
package com.ogury.ed;

public interface OguryBannerAdListener extends OguryAdListener {
}
