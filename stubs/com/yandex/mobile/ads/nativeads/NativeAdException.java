// Stands for com.yandex.mobile.ads.nativeads.NativeAdException of the Yandex Mobile Ads SDK: the
// error a native ad reports when it cannot bind its views.
package com.yandex.mobile.ads.nativeads;

public class NativeAdException extends Exception {

    public NativeAdException(String message) {
        super(message);
    }
}
