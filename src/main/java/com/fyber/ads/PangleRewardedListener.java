/*
 * Forwards the rewarded ad's interaction callbacks for shown, clicked, dismissed and reward earned
 * to the matching methods of the adapter it was built with.
 */
package com.fyber.ads;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.fyber.fairbid.internal.Logger;

/**
 * Listener for Pangle Ads callbacks
 */
public final class PangleRewardedListener implements PAGRewardedAdInteractionListener {

    public final PangleRewardedAdapter pangleRewardedAdapter;

    public PangleRewardedListener(PangleRewardedAdapter pangleRewardedAdapter) {
        this.pangleRewardedAdapter = pangleRewardedAdapter;
    }

    @Override
    public void onUserEarnedReward(PAGRewardItem rewardItem) {
        // The reward amount and name are only logged; the adapter is told that a reward was earned
        // without either value.
        Logger.debug("PangleRewardedAdShowListener - onUserEarnedReward triggered with rewardItem " +
                "containing rewardAmount = " + rewardItem.getRewardAmount()
                + " for " + rewardItem.getRewardName());
        pangleRewardedAdapter.onRewardEarned();
    }

    @Override
    public void onUserEarnedRewardFail(int errorCode, String errorMessage) {
    }

    @Override
    public void onAdShowed() {
        pangleRewardedAdapter.onShown();
    }

    @Override
    public void onAdClicked() {
        pangleRewardedAdapter.onClick();
    }

    @Override
    public void onAdDismissed() {
        pangleRewardedAdapter.onClose();
    }
}
