// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener, written from the SDK core's callers.
package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

public interface PAGBannerAdLoadListener extends PAGLoadListener<PAGBannerAd> {
}
