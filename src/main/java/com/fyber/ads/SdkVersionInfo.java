/*
 * Pairs a caller-supplied app version with an SDK version string fixed in the constructor; neither
 * changes after construction.
 */
package com.fyber.ads;

public final class SdkVersionInfo {
    public final String appVersion;

    public final String sdkVersion;

    public SdkVersionInfo(String appVersion) {
        this.appVersion = appVersion;
        this.sdkVersion = "3.43.0";
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final String getSdkVersion() {
        return this.sdkVersion;
    }
}
