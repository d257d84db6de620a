package com.fyber.ads;

import org.json.JSONObject;

/**
 * The settings of one ad format (interstitial, rewarded or banner). A key it lacks is looked up in
 * the fallback format config it was created with.
 */
public final class FormatConfig extends ConfigBase {

    public FormatConfig(JSONObject json) {
        super(json);
    }

    public static final class FormatConfigFactory {

        /**
         * @param json     the format's settings, null for none
         * @param fallback where missing keys are looked up, null for nowhere
         */
        public static FormatConfig create(JSONObject json, FormatConfig fallback) {
            FormatConfig config = new FormatConfig(json);
            if (fallback != null) {
                config.setDefaultValueProvider(fallback);
            }
            return config;
        }
    }
}
