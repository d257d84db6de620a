package com.fyber.fairbid.ads;

/**
 * The kind of placement an ad was shown in, as reported to the app in impression data.
 */
public enum PlacementType {
    BANNER,
    INTERSTITIAL,
    REWARDED
}
