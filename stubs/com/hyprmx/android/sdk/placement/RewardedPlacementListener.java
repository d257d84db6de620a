// Stand-in for HyprMX's com.hyprmx.android.sdk.placement.RewardedPlacementListener, written from the SDK core's callers.
package com.hyprmx.android.sdk.placement;

public interface RewardedPlacementListener extends PlacementListener {
    void onAdRewarded(Placement placement, String rewardName, int rewardValue);
}
