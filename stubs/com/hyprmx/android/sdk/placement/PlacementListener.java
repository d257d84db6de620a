// Stand-in for HyprMX's com.hyprmx.android.sdk.placement.PlacementListener, written from the SDK core's callers.
package com.hyprmx.android.sdk.placement;

import com.hyprmx.android.sdk.utility.HyprMXErrors;

public interface PlacementListener {
    void onAdAvailable(Placement placement);

    void onAdNotAvailable(Placement placement);

    void onAdStarted(Placement placement);

    /** finished is true when the ad played to its end. */
    void onAdClosed(Placement placement, boolean finished);

    void onAdDisplayError(Placement placement, HyprMXErrors hyprMXError);
}
