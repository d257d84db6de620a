// Stand-in for Meta Audience Network's com.facebook.ads.RewardedVideoAd, written from the SDK core's callers.
package com.facebook.ads;

import android.content.Context;

/**
 * A rewarded video for one placement: loadAd loads it once Audience Network is started; show plays it once to
 * its end and, with no person to close it, it closes itself. The listener hears on the main thread.
 */
public class RewardedVideoAd extends FullscreenAd<RewardedVideoAdListener> {

    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    void play(RewardedVideoAdListener listener) {
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
