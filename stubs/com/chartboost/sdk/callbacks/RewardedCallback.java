// Stand-in for Chartboost's com.chartboost.sdk.callbacks.RewardedCallback, written from the SDK core's and the mediation layer's callers.
package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.RewardEvent;

public interface RewardedCallback extends DismissibleAdCallback {
    void onRewardEarned(RewardEvent event);
}
