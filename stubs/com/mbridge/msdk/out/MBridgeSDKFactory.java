// Stand-in for Mintegral's com.mbridge.msdk.out.MBridgeSDKFactory, written from the SDK core's callers.
package com.mbridge.msdk.out;

import com.mbridge.msdk.MBridgeSDK;

public class MBridgeSDKFactory {
    private static final MBridgeSDK SDK = new MBridgeSDK();

    /** The one SDK of the app. */
    public static MBridgeSDK getMBridgeSDK() {
        return SDK;
    }
}
