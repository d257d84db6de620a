// Stand-in for Ogury's com.ogury.ed.OguryBannerAdSize, written from the SDK core's callers.
package com.ogury.ed;

public enum OguryBannerAdSize {
    SMALL_BANNER_320x50,
    MPU_300x250
}
