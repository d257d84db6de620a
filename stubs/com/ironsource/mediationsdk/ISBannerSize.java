// Stand-in for ironSource's com.ironsource.mediationsdk.ISBannerSize, written from the SDK core's callers.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    /** A 320x50 dp banner. */
    public static final ISBannerSize BANNER = new ISBannerSize();
    /** A banner sized to the screen. */
    public static final ISBannerSize SMART = new ISBannerSize();

    private ISBannerSize() {
    }
}
