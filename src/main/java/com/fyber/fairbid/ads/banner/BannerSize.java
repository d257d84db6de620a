package com.fyber.fairbid.ads.banner;

/**
 * The sizes a banner can be requested in: SMART fits the width of the screen, MREC is the
 * medium rectangle (300x250).
 */
public enum BannerSize {
    SMART,
    MREC
}
