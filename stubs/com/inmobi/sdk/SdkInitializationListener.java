// Stand-in for InMobi's com.inmobi.sdk.SdkInitializationListener, written from the SDK core's network adapter.
package com.inmobi.sdk;

public interface SdkInitializationListener {
    /** error is null when the SDK started. */
    void onInitializationComplete(Error error);
}
