// Stand-in for HyprMX's com.hyprmx.android.sdk.core.HyprMXIf, written from the SDK core's callers; they use only its nested listener type and never start the SDK, so the listener declares no callback.
package com.hyprmx.android.sdk.core;

public interface HyprMXIf {
    interface HyprMXInitializationListener {
    }
}
