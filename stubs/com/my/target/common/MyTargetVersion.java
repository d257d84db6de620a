// Stand-in for myTarget's com.my.target.common.MyTargetVersion, written from the SDK core's network adapter.
package com.my.target.common;

public final class MyTargetVersion {
    /** The version of this stand-in. */
    public static final String VERSION = "1.0.0";
}
