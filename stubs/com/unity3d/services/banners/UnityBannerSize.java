// Stand-in for Unity Ads' com.unity3d.services.banners.UnityBannerSize, written from the SDK core's callers.
package com.unity3d.services.banners;

public class UnityBannerSize {
    private final int width;
    private final int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
