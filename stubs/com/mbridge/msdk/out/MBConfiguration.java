// Stand-in for Mintegral's com.mbridge.msdk.out.MBConfiguration, written from the SDK core's callers.
package com.mbridge.msdk.out;

public class MBConfiguration {
    public static final String SDK_VERSION = "MAL_16.5.41";
}
