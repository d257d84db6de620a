package com.fyber.fairbid.ads.offerwall.user;

/**
 * The kind of network the user's device is connected through.
 */
public enum ConnectionType {
    CELLULAR,
    WIFI
}
