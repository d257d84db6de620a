// Stand-in for Verve/HyBid's net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd, written from the SDK core's callers.
package net.pubnative.lite.sdk.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.pubnative.lite.sdk.HyBid;

public class HyBidInterstitialAd {
    public interface Listener {
        void onInterstitialLoaded();

        void onInterstitialLoadFailed(Throwable error);

        void onInterstitialImpression();

        void onInterstitialDismissed();

        void onInterstitialClick();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String appToken;
    private final String zoneId;
    private final Listener listener;
    /** Set by a completed load. */
    private boolean ready;

    public HyBidInterstitialAd(Context context, String zoneId, Listener listener) {
        this(context, null, zoneId, listener);
    }

    public HyBidInterstitialAd(Context context, String appToken, String zoneId, Listener listener) {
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
                listener.onInterstitialLoaded();
            } else {
                listener.onInterstitialLoadFailed(new IllegalStateException("HyBid interstitial load failed: " + failure));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Shows the ready ad once: it makes its impression and, with no one there to close it, is dismissed.
     * An ad that is not ready is not shown (the listener has no show-failure callback).
     */
    public void show() {
        if (!ready) {
            Log.w("HyBid", "Interstitial for zone " + zoneId + " not shown: it is not ready");
            return;
        }
        ready = false;
        mainHandler.post(listener::onInterstitialImpression);
        mainHandler.post(listener::onInterstitialDismissed);
    }
}
