/*
 * Immutable holder that keeps a response JSON object, a string-to-string extras map and a price
 * together, all set once by the constructor.
 */
package com.fyber.ads;

import java.util.Map;

import org.json.JSONObject;

public final class AdResponseData {
    public final JSONObject json;
    public final Map<String, String> extras;
    public final double price;

    public AdResponseData(JSONObject json, Map<String, String> map, double d) {
        this.json = json;
        this.extras = map;
        this.price = d;
    }
}
