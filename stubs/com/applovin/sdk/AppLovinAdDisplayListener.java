// Stand-in for AppLovin's com.applovin.sdk.AppLovinAdDisplayListener, written from the SDK core's callers.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
