// Stand-in for Yandex's com.yandex.mobile.ads.nativeads.NativeAdException, written from the mediation layer's callers:
// the error a native ad reports when it cannot bind its views.
package com.yandex.mobile.ads.nativeads;

public class NativeAdException extends Exception {

    public NativeAdException(String message) {
        super(message);
    }
}
