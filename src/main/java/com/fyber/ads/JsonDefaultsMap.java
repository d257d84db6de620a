/*
 * Builds a network-instance map from a JSON object. Each key's nested object becomes a ConfigSet
 * entry that falls back to the shared defaults set.
 */
package com.fyber.ads;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class JsonDefaultsMap extends BaseNetworkInstance {
    public final ConfigSet defaults;

    public static final class Factory {
        public static JsonDefaultsMap create(JSONObject json, ConfigSet configSet) {
            Intrinsics.checkParameterIsNotNull(configSet, "default");
            return new JsonDefaultsMap(json, configSet);
        }
    }

    public JsonDefaultsMap(JSONObject json, ConfigSet configSet) {
        try {
            this.defaults = configSet;
            // The fallback provider is installed before any entry is parsed.
            setDefaultValueProvider(new DefaultValueStore(this.defaults));
            // A null JSON object yields a map with no entries, backed only by the defaults.
            Iterator<String> keys = json != null ? json.keys() : null;
            if (keys != null) {
                while (keys.hasNext()) {
                    String next = keys.next();
                    Intrinsics.checkExpressionValueIsNotNull(next, "key");
                    // getJSONObject throws a JSONException when a value is not an object. The
                    // catch rethrows it unchecked, which aborts construction.
                    put$fairbid_sdk_release(next, ConfigSet.ConfigFactory.create(json.getJSONObject(next), this.defaults));
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable propagates unchanged instead of being
        // wrapped.
        throw (T) thrown;
    }
}
