// Stand-in for Google Mobile Ads' com.google.android.gms.ads.initialization.OnInitializationCompleteListener, written
// from the SDK core's callers.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
