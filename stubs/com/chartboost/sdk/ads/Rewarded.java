// Stand-in for Chartboost's com.chartboost.sdk.ads.Rewarded, written from the SDK core's and the mediation layer's callers.
package com.chartboost.sdk.ads;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.RewardEvent;

public class Rewarded extends FullscreenAd {
    /** The stand-in grants one unit of reward for each ad viewed to its end. */
    private static final int REWARD = 1;

    private final RewardedCallback callback;

    public Rewarded(String location, RewardedCallback callback, Mediation mediation) {
        super(location, callback);
        this.callback = callback;
    }

    @Override
    void onViewed() {
        callback.onRewardEarned(new RewardEvent(REWARD));
    }
}
