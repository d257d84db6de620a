// Stand-in for Mintegral's com.mbridge.msdk.out.SDKInitStatusListener, written from the SDK core's callers.
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String message);
}
