// Stand-in for Mintegral's com.mbridge.msdk.out.RewardInfo, written from the SDK core's callers.
package com.mbridge.msdk.out;

public class RewardInfo {
    private final boolean completeView;

    public RewardInfo(boolean completeView) {
        this.completeView = completeView;
    }

    /** True when the user watched the ad through, which is what earns the reward. */
    public boolean isCompleteView() {
        return completeView;
    }
}
