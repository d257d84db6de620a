// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize, written from the SDK core's callers.
package com.bytedance.sdk.openadsdk.api.banner;

/** A banner size in dp. */
public final class PAGBannerSize {
    public static final PAGBannerSize BANNER_W_320_H_50 = new PAGBannerSize();
    public static final PAGBannerSize BANNER_W_728_H_90 = new PAGBannerSize();

    private PAGBannerSize() {
    }
}
