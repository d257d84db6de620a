/*
 * Stores settings in a key map backed by an optional chain of fallback providers. A lookup tries
 * the local map, then each provider up the chain, then the caller's default. Setting a provider
 * refuses any link that would form a loop, which keeps the recursive lookup and the ancestor walk
 * finite.
 */
package com.fyber.ads;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseNetworkInstance {
    public BaseNetworkInstance defaultValueProvider;
    public final HashMap values = new HashMap();

    public final boolean hasAncestor(BaseNetworkInstance searchedProvider) {
        return this.defaultValueProvider != null && (this.defaultValueProvider == searchedProvider || this.defaultValueProvider.hasAncestor(searchedProvider));
    }

    public final void put$fairbid_sdk_release(String key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.values.put(key, value);
    }

    public final void setDefaultValueProvider(BaseNetworkInstance defaultValueProvider) throws CircularReferenceException {
        Intrinsics.checkNotNullParameter(defaultValueProvider, "defaultValueProvider");
        // With A already falling back to B, calling B.setDefaultValueProvider(A) throws, because
        // A.hasAncestor(B) is true.
        if (defaultValueProvider == this || defaultValueProvider.hasAncestor(this)) {
            throw new CircularReferenceException();
        }
        this.defaultValueProvider = defaultValueProvider;
    }

    public <T> T get$fairbid_sdk_release(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return (T) get$fairbid_sdk_release(key, null);
    }

    public <T> T get$fairbid_sdk_release(String key, T defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        T value = (T) this.values.get(key);
        // A key stored as null counts as missing. Providers are asked with a null default, so only
        // the caller's default applies: if B holds x=1, A.get(x, 5) gives 1 and A.get(y, 5) gives
        // 5.
        if (value == null) {
            BaseNetworkInstance baseNetworkInstance = this.defaultValueProvider;
            T valueFromDefaultProvider = null;
            if (baseNetworkInstance != null) {
                valueFromDefaultProvider = (T) baseNetworkInstance.get$fairbid_sdk_release(key);
            }
            if (valueFromDefaultProvider != null) {
                value = valueFromDefaultProvider;
            } else {
                value = defaultValue;
            }
        }
        return value;
    }

    public static final class CircularReferenceException extends RuntimeException {
    }
}
