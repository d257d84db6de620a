// Stand-in for Meta Audience Network's com.facebook.ads.RewardedVideoAdListener, written from the SDK core's callers.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
