// Stand-in for HyprMX's com.hyprmx.android.sdk.placement.Placement, written from the SDK core's callers.
package com.hyprmx.android.sdk.placement;

import android.os.Handler;
import android.os.Looper;

import com.hyprmx.android.sdk.core.HyprMX;
import com.hyprmx.android.sdk.utility.HyprMXErrors;

/**
 * A named placement that loads and shows one ad at a time. Callbacks reach its listener on the main thread; a
 * rewarded listener is also told of the reward of an ad played to its end.
 */
public class Placement {
    /** The stand-in grants one unit of its one reward for each ad played to its end. */
    private static final String REWARD_NAME = "reward";

    private final String name;
    private PlacementListener listener;
    private volatile boolean adAvailable;

    public Placement(String name) {
        this.name = name;
    }

    public String getPlacementName() {
        return name;
    }

    public void setPlacementListener(PlacementListener listener) {
        this.listener = listener;
    }

    /** Loads an ad; a placement with an empty name, or of an SDK not initialised, has none to load. */
    public void loadAd() {
        adAvailable = name != null && !name.isEmpty() && HyprMX.INSTANCE.isInitialized();
        boolean available = adAvailable;
        post(() -> {
            if (listener == null) {
                return;
            }
            if (available) {
                listener.onAdAvailable(this);
            } else {
                listener.onAdNotAvailable(this);
            }
        });
    }

    public boolean isAdAvailable() {
        return adAvailable;
    }

    /**
     * Shows the loaded ad, which uses it up: it starts, plays to its end and closes by itself, as nobody is there to
     * close it. Without one the display fails.
     */
    public void showAd() {
        boolean available = adAvailable;
        adAvailable = false;
        post(() -> {
            if (listener == null) {
                return;
            }
            if (!available) {
                listener.onAdDisplayError(this, HyprMXErrors.DISPLAY_ERROR);
                return;
            }
            listener.onAdStarted(this);
            if (listener instanceof RewardedPlacementListener) {
                ((RewardedPlacementListener) listener).onAdRewarded(this, REWARD_NAME, 1);
            }
            post(() -> listener.onAdClosed(this, true));
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
