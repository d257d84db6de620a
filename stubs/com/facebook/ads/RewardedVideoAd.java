// Stand-in for Meta Audience Network's com.facebook.ads.RewardedVideoAd, written from the SDK core's callers.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A rewarded video for one placement: loadAd loads it once Audience Network is started; show plays it once to
 * its end and, with no person to close it, it closes itself. The listener hears on the main thread.
 */
public class RewardedVideoAd implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private RewardedVideoAdListener listener;
    /** Set by a completed load, cleared by show. */
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final AdError error = AudienceNetworkAds.checkLoad(context, placementId);
        mainHandler.post(() -> {
            loaded = error == null;
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onError(this, error);
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Plays the loaded ad once; returns false, showing nothing, when no ad is loaded. */
    public boolean show() {
        if (!loaded) {
            Log.w("RewardedVideoAd", "Not shown: no ad is loaded");
            return false;
        }
        loaded = false;
        final RewardedVideoAdListener rewardedListener = listener;
        mainHandler.post(() -> {
            if (rewardedListener != null) {
                rewardedListener.onLoggingImpression(this);
                rewardedListener.onRewardedVideoCompleted();
                rewardedListener.onRewardedVideoClosed();
            }
        });
        return true;
    }
}
