// Stand-in for HyprMX's com.hyprmx.android.sdk.banner.HyprMXBannerListener, written from the SDK core's callers; the listener they implement overrides no callback, so it declares none.
package com.hyprmx.android.sdk.banner;

public interface HyprMXBannerListener {
}
