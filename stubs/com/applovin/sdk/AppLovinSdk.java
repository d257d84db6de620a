// Stand-in for AppLovin's com.applovin.sdk.AppLovinSdk, written from the SDK core's callers (they only pass it on).
package com.applovin.sdk;

public final class AppLovinSdk {
}
