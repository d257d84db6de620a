// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.PAGLoadListener, written from the SDK core's callers.
package com.bytedance.sdk.openadsdk.api;

public interface PAGLoadListener<Ad> {
    void onAdLoaded(Ad ad);

    void onError(int code, String message);
}
