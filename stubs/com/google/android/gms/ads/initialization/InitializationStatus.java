// Stand-in for Google Mobile Ads' com.google.android.gms.ads.initialization.InitializationStatus, written from the SDK
// core's callers (they read nothing from it).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
