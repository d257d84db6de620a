// Stand-in for Chartboost's com.chartboost.sdk.events.RewardEvent, written from the SDK core's callers.
package com.chartboost.sdk.events;

public final class RewardEvent {
    private final int reward;

    public RewardEvent(int reward) {
        this.reward = reward;
    }

    public int getReward() {
        return reward;
    }
}
