// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener, written from the SDK core's callers.
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

public interface PAGRewardedAdLoadListener extends PAGLoadListener<PAGRewardedAd> {
}
