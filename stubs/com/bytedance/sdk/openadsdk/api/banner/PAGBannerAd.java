// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd, written from the SDK core's callers (they
// call nothing on it).
package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.PangleAd;

public class PAGBannerAd implements PangleAd {
}
