// Stand-in for myTarget's com.my.target.ads.RewardedAd, written from the SDK core's callers.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** A rewarded ad for one slot; callbacks reach its listener on the main thread. */
public final class RewardedAd {
    private final int slotId;
    private final Context context;
    private RewardedAdListener listener;
    /** Set by a completed load, cleared by the show that uses the ad. */
    private volatile boolean loaded;

    public RewardedAd(int slotId, Context context) {
        this.slotId = slotId;
        this.context = context;
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad for the slot; a slot id below 1 has none. */
    public void load() {
        post(() -> {
            loaded = slotId > 0;
            if (listener != null) {
                if (loaded) {
                    listener.onLoad(this);
                } else {
                    listener.onNoAd("Invalid slot id " + slotId, this);
                }
            }
        });
    }

    /**
     * Shows the loaded ad once: it is displayed, its video watched to its end, which earns the reward, and it is
     * dismissed by itself, as nobody is there to dismiss it. An ad that is not loaded is not shown.
     */
    public void show() {
        if (!loaded) {
            Log.w("RewardedAd", "Slot " + slotId + ": not shown, no ad is loaded");
            return;
        }
        loaded = false;
        post(() -> {
            if (listener != null) {
                listener.onDisplay(this);
                listener.onVideoCompleted(this);
                post(() -> listener.onDismiss(this));
            }
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public interface RewardedAdListener {
        void onLoad(RewardedAd ad);

        void onNoAd(String reason, RewardedAd ad);

        void onClick(RewardedAd ad);

        void onDismiss(RewardedAd ad);

        void onVideoCompleted(RewardedAd ad);

        void onDisplay(RewardedAd ad);
    }
}
