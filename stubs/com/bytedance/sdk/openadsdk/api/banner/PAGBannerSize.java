// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize, written from the SDK core's callers.
package com.bytedance.sdk.openadsdk.api.banner;

/** A banner size in dp. */
public final class PAGBannerSize {
    public static final PAGBannerSize BANNER_W_320_H_50 = new PAGBannerSize(320, 50);
    public static final PAGBannerSize BANNER_W_728_H_90 = new PAGBannerSize(728, 90);

    private final int width;
    private final int height;

    @Override
    public String toString() {
        return width + "x" + height;
    }

    public PAGBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
