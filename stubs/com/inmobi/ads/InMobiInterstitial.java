// Stand-in for InMobi's com.inmobi.ads.InMobiInterstitial, written from the SDK core's callers.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.sdk.InMobiSdk;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A full-screen ad for one placement, loaded from bid markup. It loads only once the SDK
 * has started. Callbacks reach the listener on the main thread.
 */
public class InMobiInterstitial {
    private final long placementId;
    private InterstitialAdEventListener listener;
    private final Map<String, String> extras = new HashMap<>();
    private volatile AdMetaInfo loadedAd;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras.clear();
        this.extras.putAll(extras);
    }

    public void setListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    /** Loads the ad in markup; an SDK not started, a placement id below 1 or empty markup is an invalid request. */
    public void load(byte[] markup) {
        post(() -> {
            if (!InMobiSdk.isSDKInitialized()) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID,
                        "The SDK is not initialised"));
            } else if (placementId < 1) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID,
                        "Invalid placement id " + placementId));
            } else if (markup == null || markup.length == 0) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID,
                        "The ad markup is empty"));
            } else {
                AdMetaInfo info = new AdMetaInfo();
                loadedAd = info;
                listener.onAdLoadSucceeded(this, info);
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    /**
     * Shows the loaded ad once: it is displayed, makes its impression and unlocks its rewards (the stand-in's ads
     * carry none by name), then is dismissed by itself, as nobody is there to close it. Without a loaded ad the
     * display fails.
     */
    public void show() {
        post(() -> {
            AdMetaInfo info = loadedAd;
            if (info == null) {
                listener.onAdDisplayFailed(this);
                return;
            }
            loadedAd = null;
            listener.onAdDisplayed(this, info);
            listener.onAdImpression(this);
            listener.onRewardsUnlocked(this, Collections.emptyMap());
            post(() -> listener.onAdDismissed(this));
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
