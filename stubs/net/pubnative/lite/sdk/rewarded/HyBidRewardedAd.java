// Stand-in for Verve/HyBid's net.pubnative.lite.sdk.rewarded.HyBidRewardedAd, written from the SDK core's callers.
package net.pubnative.lite.sdk.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.pubnative.lite.sdk.HyBid;

public class HyBidRewardedAd {
    public interface Listener {
        void onRewardedLoaded();

        void onRewardedLoadFailed(Throwable error);

        void onRewardedOpened();

        void onRewardedClosed();

        void onRewardedClick();

        void onReward();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String appToken;
    private final String zoneId;
    private final Listener listener;
    /** Set by a completed load. */
    private boolean ready;

    public HyBidRewardedAd(Context context, String zoneId, Listener listener) {
        this(context, null, zoneId, listener);
    }

    public HyBidRewardedAd(Context context, String appToken, String zoneId, Listener listener) {
        this.context = context;
        this.appToken = appToken;
        this.zoneId = zoneId;
        this.listener = listener;
    }

    /** Loads an ad for the zone; it fails before HyBid has started (unless the ad has its own app token) or without a zone. */
    public void load() {
        String failure = appToken == null && !HyBid.isInitialized() ? "HyBid has not been initialised"
                : zoneId == null || zoneId.isEmpty() ? "the zone id is empty" : null;
        ready = false;
        mainHandler.post(() -> {
            if (failure == null) {
                ready = true;
                listener.onRewardedLoaded();
            } else {
                listener.onRewardedLoadFailed(new IllegalStateException("HyBid rewarded load failed: " + failure));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Shows the ready ad once: it opens, grants the reward and, with no one there to close it, closes itself.
     * An ad that is not ready is not shown (the listener has no show-failure callback).
     */
    public void show() {
        if (!ready) {
            Log.w("HyBid", "Rewarded ad for zone " + zoneId + " not shown: it is not ready");
            return;
        }
        ready = false;
        mainHandler.post(() -> {
            listener.onRewardedOpened();
            listener.onReward();
        });
        mainHandler.post(listener::onRewardedClosed);
    }
}
