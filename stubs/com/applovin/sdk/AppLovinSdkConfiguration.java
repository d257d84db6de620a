// Stand-in for AppLovin's com.applovin.sdk.AppLovinSdkConfiguration, written from the SDK core's callers (they read
// nothing from it).
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
