// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.PangleAd, written from the SDK core's callers (the common type of
// Pangle's ads).
package com.bytedance.sdk.openadsdk.api;

public interface PangleAd {
}
