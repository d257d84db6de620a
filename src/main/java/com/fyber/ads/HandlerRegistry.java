/*
 * Keeps seven AdResultListener handlers in a SparseArray under keys 0 to 6, all filled once in the
 * constructor; the initial capacity of 10 leaves room for more.
 */
package com.fyber.ads;

import android.util.SparseArray;

public final class HandlerRegistry {
    public final SparseArray<AdResultListener> handlers = new SparseArray<>(10);

    public HandlerRegistry() {
        this.handlers.put(0, new RequestParamsEnricher());
        this.handlers.put(1, new BasicParamsHandler());
        this.handlers.put(2, new CurrencyParamsHandler());
        this.handlers.put(3, new AdRequestFlagSetter());
        this.handlers.put(4, new ExtraParamsHandler());
        this.handlers.put(5, new ImpressionFlagSetter());
        this.handlers.put(6, new UserDataHeaderInterceptor());
    }
}
