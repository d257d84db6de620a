/*
 * Network instance whose lookups ignore the key and any supplied fallback and always return the
 * one stored defaultValue, cast to the caller's type.
 */
package com.fyber.ads;

public final class DefaultValueStore extends BaseNetworkInstance {
    public final BaseNetworkInstance defaultValue;

    public DefaultValueStore(BaseNetworkInstance defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public final <T> T get$fairbid_sdk_release(String key) {
        return (T) this.defaultValue;
    }

    @Override
    public final <T> T get$fairbid_sdk_release(String key, T value) {
        return (T) this.defaultValue;
    }
}
