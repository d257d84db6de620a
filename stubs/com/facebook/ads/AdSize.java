// Stand-in for Meta Audience Network's com.facebook.ads.AdSize, written from the SDK core's callers.
package com.facebook.ads;

/** A banner size: the whole width, and a height in dp. */
public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();

    private AdSize() {
    }
}
