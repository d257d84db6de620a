// Stand-in: what myTarget's InterstitialAd and RewardedAd share; not a class of the SDK.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** A full-screen ad for one slot; callbacks reach its listener on the main thread. */
abstract class FullscreenAd<A, L extends FullscreenAd.Listener<A>> {
    private final int slotId;
    private final Context context;
    private L listener;
    /** Set by a completed load, cleared by the show that uses the ad. */
    private volatile boolean loaded;

    FullscreenAd(int slotId, Context context) {
        this.slotId = slotId;
        this.context = context;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    /** Loads an ad for the slot; a slot id below 1 has none. */
    public void load() {
        post(() -> {
            loaded = slotId > 0;
            if (listener != null) {
                if (loaded) {
                    listener.onLoad(self());
                } else {
                    listener.onNoAd("Invalid slot id " + slotId, self());
                }
            }
        });
    }

    /**
     * Shows the loaded ad once: it is displayed, its video played to its end (which earns a rewarded ad's reward)
     * and dismissed by itself, as nobody is there to dismiss it. An ad that is not loaded is not shown.
     */
    public void show() {
        if (!loaded) {
            Log.w(getClass().getSimpleName(), "Slot " + slotId + ": not shown, no ad is loaded");
            return;
        }
        loaded = false;
        post(() -> {
            if (listener != null) {
                listener.onDisplay(self());
                listener.onVideoCompleted(self());
                post(() -> listener.onDismiss(self()));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private A self() {
        return (A) this;
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    interface Listener<A> {
        void onLoad(A ad);

        void onNoAd(String reason, A ad);

        void onClick(A ad);

        void onDismiss(A ad);

        void onVideoCompleted(A ad);

        void onDisplay(A ad);
    }
}
