// Stand-in for Mintegral's com.mbridge.msdk.out.BannerSize, written from the SDK core's callers.
package com.mbridge.msdk.out;

public class BannerSize {
    private final int sizeType;
    private final int width;
    private final int height;

    /** sizeType picks a preset size (3 smart, 4 standard); width and height are used only for a custom size. */
    public BannerSize(int sizeType, int width, int height) {
        this.sizeType = sizeType;
        this.width = width;
        this.height = height;
    }
}
