// Stand-in for AppLovin's com.applovin.sdk.AppLovinAdLoadListener, written from the SDK core's callers.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
