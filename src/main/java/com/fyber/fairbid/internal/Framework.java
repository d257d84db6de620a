package com.fyber.fairbid.internal;

/**
 * The app framework the SDK runs in. A plugin (for example the "unity3d" one) sets its name and
 * versions before starting the SDK; a native app keeps "native".
 */
public final class Framework {

    public static String framework = "native";
    public static String frameworkVersion;
    public static String pluginVersion;

    private Framework() {
    }
}
