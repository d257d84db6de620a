// Stand-in for HyprMX's com.hyprmx.android.sdk.core.HyprMXIf, written from the SDK core's callers.
package com.hyprmx.android.sdk.core;

public interface HyprMXIf {
    interface HyprMXInitializationListener {
        void initializationComplete();

        void initializationFailed();
    }
}
