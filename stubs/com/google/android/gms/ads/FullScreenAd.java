// Part of the stand-in for Google Mobile Ads, no class of its public API: what its interstitial and rewarded ads share,
// written from the SDK core's callers (the ad is read from AdActivity along its field d, then a).
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A loaded full-screen ad (the SDK hands one out only after a successful load). It can be shown once: it opens
 * AdActivity, plays there once the activity is on screen and, with no person to close it, closes itself, which
 * finishes the activity.
 */
public abstract class FullScreenAd {
    /**
     * The ad's response; its data is the ad unit id and, for a bid load, the ad string the ad was loaded with.
     */
    final Response d;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback;
    private OnUserEarnedRewardListener rewardListener;
    private boolean shown;
    private boolean played;

    protected FullScreenAd(String adUnitId, AdRequest request) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("ad_unit_id", adUnitId);
        if (request.adString != null) {
            data.put("ad_string", request.adString);
        }
        d = new Response(new JSONObject(data));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Opens AdActivity for the ad over the activity, on the main thread; a second show fails.
     */
    protected void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        final FullScreenContentCallback content = callback;
        final boolean reused = shown;
        shown = true;
        this.rewardListener = rewardListener;
        mainHandler.post(() -> {
            if (!reused) {
                AdActivity.start(activity, this);
            } else if (content != null) {
                content.onAdFailedToShowFullScreenContent(new AdError(1,
                        "The ad has already been shown.", "com.google.android.gms.ads"));
            }
        });
    }

    /**
     * Plays the ad in its activity, once: shown, impression, the reward of a rewarded ad, then the close.
     */
    void play(AdActivity activity) {
        if (played) {
            return;
        }
        played = true;
        FullScreenContentCallback content = callback;
        if (content != null) {
            content.onAdShowedFullScreenContent();
            content.onAdImpression();
        }
        if (rewardListener != null) {
            rewardListener.onUserEarnedReward(new RewardItem() {
            });
        }
        activity.finish();
        if (content != null) {
            content.onAdDismissedFullScreenContent();
        }
    }

    static final class Response {
        final JSONObject a;

        Response(JSONObject a) {
            this.a = a;
        }
    }
}
