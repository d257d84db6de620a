// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd, written from the SDK core's callers (they
// call nothing on it).
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PangleAd;

public class PAGRewardedAd implements PangleAd {
}
