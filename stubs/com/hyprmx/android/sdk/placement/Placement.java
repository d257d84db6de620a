// Stand-in for HyprMX's com.hyprmx.android.sdk.placement.Placement, written from the SDK core's callers.
package com.hyprmx.android.sdk.placement;

/**
 * A named placement that loads and shows one ad at a time. Its listener declares no callback, so the outcome is seen
 * only through isAdAvailable().
 */
public class Placement {
    private final String name;
    private PlacementListener listener;
    private volatile boolean adAvailable;

    public Placement(String name) {
        this.name = name;
    }

    public void setPlacementListener(PlacementListener listener) {
        this.listener = listener;
    }

    /** Loads an ad; a placement with an empty name has none to load. */
    public void loadAd() {
        adAvailable = name != null && !name.isEmpty();
    }

    public boolean isAdAvailable() {
        return adAvailable;
    }

    /** Shows the loaded ad, which uses it up; without one nothing is shown. */
    public void showAd() {
        adAvailable = false;
    }
}
