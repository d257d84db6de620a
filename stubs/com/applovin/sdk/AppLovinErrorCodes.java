// Stand-in for AppLovin's com.applovin.sdk.AppLovinErrorCodes, written from the SDK core's callers.
package com.applovin.sdk;

public final class AppLovinErrorCodes {
    public static final int NO_FILL = 204;
    public static final int INVALID_ZONE = -7;
    public static final int SDK_DISABLED = -22;
    public static final int INCENTIVIZED_NO_AD_PRELOADED = -300;
    public static final int FETCH_AD_TIMEOUT = -1001;
    public static final int NO_NETWORK = -1009;

    private AppLovinErrorCodes() {
    }
}
