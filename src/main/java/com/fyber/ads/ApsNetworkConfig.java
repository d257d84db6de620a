/*
 * Minimal network adapter with no setup or teardown: it marks each request config as configured
 * and returns that same object, hands out a fresh NoOpCachedAd on each createSettings call, and
 * reads credentials from the SdkRegistry singleton.
 */
package com.fyber.ads;

import com.fyber.SdkRegistry;
import com.fyber.adapters.AdapterBase;

public final class ApsNetworkConfig extends AdapterBase {
    public ApsNetworkConfig(String networkName) {
        super(networkName);
    }

    @Override
    public final void onInit() {
        // do nothing
    }

    @Override
    public final NoOpCachedAd createSettings() {
        return new NoOpCachedAd();
    }

    @Override
    public final AdRequestConfig configureRequest(AdRequestConfig config) {
        config.configured = true;
        return config;
    }

    @Override
    public final SdkCredentials getSdkConfig() {
        return SdkRegistry.getInstance().sdkCredentials;
    }

    @Override
    public final void onRelease() {
        // do nothing
    }
}
