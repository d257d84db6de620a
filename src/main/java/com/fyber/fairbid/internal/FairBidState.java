package com.fyber.fairbid.internal;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether the SDK is started. A crash disables the SDK for the rest of the process.
 */
public final class FairBidState {

    /**
     * Set when the SDK start is called.
     */
    public final AtomicBoolean sdkStarted = new AtomicBoolean(false);
    public final AtomicBoolean sdkDisabled = new AtomicBoolean(false);

    /**
     * @return true once the start was called, unless the SDK was disabled since
     */
    public boolean isFairBidSdkStartedOrStarting() {
        return sdkStarted.get() && !sdkDisabled.get();
    }

    public void disableSDK() {
        sdkDisabled.set(true);
    }
}
