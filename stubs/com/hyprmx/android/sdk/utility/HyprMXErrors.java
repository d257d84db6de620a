// Stand-in for HyprMX's com.hyprmx.android.sdk.utility.HyprMXErrors, written from the SDK core's network adapter and listeners.
package com.hyprmx.android.sdk.utility;

/** Why a placement or a banner has no ad, or why an ad could not be shown. */
public enum HyprMXErrors {
    SDK_NOT_INITIALIZED, INVALID_PLACEMENT, NO_FILL, DISPLAY_ERROR
}
