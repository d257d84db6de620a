// Stand-in for HyprMX's com.hyprmx.android.sdk.placement.RewardedPlacementListener, written from the SDK core's callers; the listener they implement overrides no callback, so it declares none.
package com.hyprmx.android.sdk.placement;

public interface RewardedPlacementListener extends PlacementListener {
}
