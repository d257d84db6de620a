// Stand-in for Verve/HyBid's net.pubnative.lite.sdk.models.ImpressionTrackingMethod, written from the SDK core's callers.
package net.pubnative.lite.sdk.models;

public enum ImpressionTrackingMethod {
    /** The impression counts once the ad is rendered (the default). */
    AD_RENDERED,
    /** The impression counts once the ad's view is on screen. */
    AD_VIEWABLE
}
