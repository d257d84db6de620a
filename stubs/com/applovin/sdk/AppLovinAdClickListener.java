// Stand-in for AppLovin's com.applovin.sdk.AppLovinAdClickListener, written from the SDK core's callers.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
