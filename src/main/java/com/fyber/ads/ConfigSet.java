/*
 * Builds a configuration with interstitial, rewarded and banner sections from JSON, backed by an
 * optional fallback set. Each section present in the JSON is stored in the base store and read
 * back. It is then turned into a FormatConfig paired with the fallback's matching section. The
 * factory turns any JSON error into a retry without JSON.
 */
package com.fyber.ads;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigSet extends BaseNetworkInstance {
    public final FormatConfig banner;
    public final FormatConfig interstitial;
    public final FormatConfig rewarded;

    public static final class ConfigFactory {
        /**
         * Never throws: malformed JSON yields an empty set that still uses the fallback, so the
         * fallback's values are kept.
         */
        public static ConfigSet create(JSONObject json, ConfigSet fallback) {
            try {
                return new ConfigSet(json, fallback);
            } catch (JSONException e) {
                // With null JSON every key lookup is skipped, so the retry builds from the
                // fallback alone.
                return create(null, fallback);
            }
        }
    }

    public ConfigSet(JSONObject json, ConfigSet fallback) throws JSONException {
        // Values missing here are looked up in the fallback configuration
        if (fallback != null) {
            setDefaultValueProvider(fallback);
        }
        if (json != null) {
            if (json.has("interstitial")) {
                // getJSONObject throws JSONException when the value is not an object; that aborts
                // the whole constructor, so one bad section discards the other sections too.
                put$fairbid_sdk_release("interstitial", json.getJSONObject("interstitial"));
            }
            if (json.has("rewarded")) {
                put$fairbid_sdk_release("rewarded", json.getJSONObject("rewarded"));
            }
            if (json.has("banner")) {
                put$fairbid_sdk_release("banner", json.getJSONObject("banner"));
            }
        }
        // Sections are read back through the base store rather than from json directly, so a
        // section missing from json can still resolve through the fallback lookup set above.
        this.interstitial = FormatConfig.FormatConfigFactory.create((JSONObject) get$fairbid_sdk_release("interstitial"), fallback != null ? fallback.interstitial : null);
        this.rewarded = FormatConfig.FormatConfigFactory.create((JSONObject) get$fairbid_sdk_release("rewarded"), fallback != null ? fallback.rewarded : null);
        this.banner = FormatConfig.FormatConfigFactory.create((JSONObject) get$fairbid_sdk_release("banner"), fallback != null ? fallback.banner : null);
    }
}
