// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest, written from the SDK core's callers.
package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

public class PAGBannerRequest extends PAGRequest {
    private final PAGBannerSize bannerSize;

    public PAGBannerRequest(PAGBannerSize bannerSize) {
        this.bannerSize = bannerSize;
    }

    public PAGBannerSize getBannerSize() {
        return bannerSize;
    }
}
