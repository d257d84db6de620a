// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.PAGRequest, written from the SDK core's callers (the common
// type of Pangle's ad requests).
package com.bytedance.sdk.openadsdk.api;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public abstract class PAGRequest {

    /**
     * The load the stand-in's ads share: fails before Pangle has started (40000) and for an empty slot id
     * (40006), otherwise gives the ad; the listener hears on the main thread.
     */
    public static <Ad> void load(String slotId, PAGLoadListener<Ad> listener, Ad ad) {
        final int code = !PAGSdk.isInitSuccess() ? 40000 : slotId == null || slotId.isEmpty() ? 40006 : 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code == 40000) {
                listener.onError(code, "Pangle is not initialized");
            } else if (code == 40006) {
                listener.onError(code, "Invalid slot id");
            } else {
                listener.onAdLoaded(ad);
            }
        });
    }
}
