// Stand-in for Mintegral's com.mbridge.msdk.out.MBridgeIds, written from the SDK core's callers (they only pass it on).
package com.mbridge.msdk.out;

public class MBridgeIds {
}
