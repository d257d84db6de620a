// Stand-in for Ogury's com.ogury.ed.OguryAdListener, written from the SDK core's callers.
package com.ogury.ed;

import com.ogury.core.OguryError;

public interface OguryAdListener {
    void onAdLoaded();

    void onAdDisplayed();

    void onAdClicked();

    void onAdClosed();

    void onAdError(OguryError error);
}
