/*
 * Passes a JSONObject unchanged to ConfigBase and defines a zero DEFAULT_FLAGS.
 */
package com.fyber.ads;

import org.json.JSONObject;

public final class JsonAdConfig extends ConfigBase {
    public static final int DEFAULT_FLAGS = 0;

    public JsonAdConfig(JSONObject object) {
        super(object);
    }
}
