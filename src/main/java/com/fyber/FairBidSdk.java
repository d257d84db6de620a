package com.fyber;

import com.fyber.fairbid.internal.Framework;
import com.fyber.fairbid.internal.ServiceLocator;

/**
 * The state of the SDK as a whole.
 */
public final class FairBidSdk {

    /**
     * The version of the Android Gradle plugin the app is built with, when its build tells it.
     */
    public static volatile String agpVersion;

    private FairBidSdk() {
    }

    /**
     * @return whether the SDK services are built, which the first start does
     */
    public static boolean isInitialized() {
        return ServiceLocator.INSTANCE.isInitialized();
    }

    /**
     * @return whether the SDK was started and has not been disabled since
     */
    public static boolean isStarted() {
        return ServiceLocator.INSTANCE.fairBidState.getValue().isFairBidSdkStartedOrStarting();
    }

    /**
     * @return whether mediation has started: the SDK is started and has its configuration
     */
    public static boolean hasStarted() {
        return isStarted() && ServiceLocator.getMediationConfig().isLoaded();
    }

    /**
     * @return the app id the SDK was started with, "" before the start
     */
    public static String getApiKey() {
        return ServiceLocator.INSTANCE.getMuteController().label;
    }

    /**
     * @return the version of the plugin (Unity, Flutter, ...) the app starts the SDK through, null
     * for a native app
     */
    public static String getPluginVersion() {
        return Framework.pluginVersion;
    }

    public static String getAgpVersion() {
        return agpVersion;
    }
}
