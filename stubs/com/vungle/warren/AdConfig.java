// Stand-in for Vungle's com.vungle.warren.AdConfig, written from the SDK core's and the mediation layer's callers.
package com.vungle.warren;

public class AdConfig {
    public enum AdSize { BANNER, BANNER_LEADERBOARD, VUNGLE_MREC }

    private boolean muted;

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
