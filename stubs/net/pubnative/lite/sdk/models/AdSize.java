// Stand-in for Verve/HyBid's net.pubnative.lite.sdk.models.AdSize, written from the SDK core's callers.
package net.pubnative.lite.sdk.models;

public enum AdSize {
    SIZE_320x50,
    SIZE_728x90
}
