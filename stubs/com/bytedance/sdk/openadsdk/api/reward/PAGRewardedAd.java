// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd, written from the SDK core's callers.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.api.PAGRequest;
import com.bytedance.sdk.openadsdk.api.PangleAd;

/**
 * A loaded rewarded ad (Pangle hands one out only after a successful load). It can be shown once; it plays to
 * the end, grants its reward and, with no person to close it, closes itself.
 */
public class PAGRewardedAd implements PangleAd {
    private final String slotId;
    private PAGRewardedAdInteractionListener listener;
    private boolean shown;

    private PAGRewardedAd(String slotId) {
        this.slotId = slotId;
    }

    /** Loads a rewarded ad of the slot once Pangle has started. */
    public static void loadAd(String slotId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        PAGRequest.load(slotId, listener, new PAGRewardedAd(slotId));
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (shown) {
            Log.w("PAGRewardedAd", "Not shown: this ad has already been shown");
            return;
        }
        shown = true;
        final PAGRewardedAdInteractionListener interaction = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (interaction != null) {
                interaction.onAdShowed();
                interaction.onUserEarnedReward(new PAGRewardItem(1, slotId));
                interaction.onAdDismissed();
            }
        });
    }
}
