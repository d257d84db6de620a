/*
 * Copies the display timeout and fill cooldown values from the JSON into the base config, adding
 * neither when the JSON is null.
 */
package com.fyber.ads;

import org.json.JSONObject;

public final class AdTimingConfig extends ConfigBase {
    public static final int DEFAULT_VALUE = 0;

    public AdTimingConfig(JSONObject jSONObject) {
        super(jSONObject);
        if (jSONObject != null) {
            put$fairbid_sdk_release("display_timeout", jSONObject.opt("display_timeout"));
            put$fairbid_sdk_release("fill_cooldown_time", jSONObject.opt("fill_cooldown_time"));
        }
    }
}
