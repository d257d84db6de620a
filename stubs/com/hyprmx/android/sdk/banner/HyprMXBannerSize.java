// Stand-in for HyprMX's com.hyprmx.android.sdk.banner.HyprMXBannerSize, written from the SDK core's callers.
package com.hyprmx.android.sdk.banner;

public abstract class HyprMXBannerSize {
    /** Width and height in dp. */
    final int width;
    final int height;

    HyprMXBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static final class HyprMXAdSizeCustom extends HyprMXBannerSize {
        public HyprMXAdSizeCustom(int width, int height) {
            super(width, height);
        }
    }
}
