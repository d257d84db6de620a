package com.fyber.ads;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * One part of the SDK configuration: every top-level value of its JSON object, under its key. A
 * null object gives an empty part, so every lookup falls back to its default.
 */
public class ConfigBase extends BaseNetworkInstance {

    public ConfigBase(JSONObject json) {
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                put$fairbid_sdk_release(key, json.opt(key));
            }
        }
    }
}
