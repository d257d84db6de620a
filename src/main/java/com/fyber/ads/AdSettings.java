/*
 * Keeps the request config it was built from, plus a mutable name and an extras map created with
 * initial capacity 3.
 */
package com.fyber.ads;

import java.util.HashMap;

public final class AdSettings {
    public String name;
    public final AdRequestConfig source;
    public final HashMap extras = new HashMap(3);

    public AdSettings(AdRequestConfig adRequestConfig) {
        this.source = adRequestConfig;
    }

    public final AdRequestConfig getSource() {
        return source;
    }
}
