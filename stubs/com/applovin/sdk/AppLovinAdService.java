// Stand-in for AppLovin's com.applovin.sdk.AppLovinAdService, written from the SDK core's callers.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

/** Loads ads of a zone for its SDK instance. */
public final class AppLovinAdService {
    private final AppLovinSdk sdk;

    AppLovinAdService(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    /**
     * Loads the next ad of the zone; fails with SDK_DISABLED before the SDK is initialized and with
     * INVALID_ZONE for an empty zone. The listener hears on the main thread.
     */
    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        final int error = !sdk.isInitialized() ? AppLovinErrorCodes.SDK_DISABLED
                : zoneId == null || zoneId.isEmpty() ? AppLovinErrorCodes.INVALID_ZONE : 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != 0) {
                listener.failedToReceiveAd(error);
            } else {
                listener.adReceived(newAd(zoneId));
            }
        });
    }

    /** An ad of the zone (the stand-in's own, shared by its ad classes). */
    public static AppLovinAd newAd(String zoneId) {
        return new AppLovinAd() {
            @Override
            public String toString() {
                return "AppLovinAd[zone " + zoneId + "]";
            }
        };
    }
}
