// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd, written from the SDK core's callers.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.api.PAGRequest;
import com.bytedance.sdk.openadsdk.api.PangleAd;

/**
 * A loaded interstitial (Pangle hands one out only after a successful load). It can be shown once; with no person
 * to close it, it closes itself right after it is shown.
 */
public class PAGInterstitialAd implements PangleAd {
    private PAGInterstitialAdInteractionListener listener;
    private boolean shown;

    /** Loads an interstitial of the slot once Pangle has started. */
    public static void loadAd(String slotId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        PAGRequest.load(slotId, listener, new PAGInterstitialAd());
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (shown) {
            Log.w("PAGInterstitialAd", "Not shown: this ad has already been shown");
            return;
        }
        shown = true;
        final PAGInterstitialAdInteractionListener interaction = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (interaction != null) {
                interaction.onAdShowed();
                interaction.onAdDismissed();
            }
        });
    }
}
