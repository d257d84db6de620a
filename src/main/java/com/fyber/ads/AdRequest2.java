package com.fyber.ads;

import com.fyber.fairbid.internal.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * A request of the offer wall layer as its caller makes it: id, placement and named parameters
 * (such as "CURRENCY_ID", "TRANSACTION_ID" or the custom parameters under "CUSTOM_PARAMS_KEY").
 */
public class AdRequest2 {

    private static final HandlerRegistry REGISTRY = new HandlerRegistry();

    public String requestId;
    public String placementId;
    public Map<String, Object> parameters;

    public AdRequest2() {
    }

    /**
     * Copies the id and the placement; the parameters are set with withParameters.
     */
    public AdRequest2(AdRequest2 other) {
        this.requestId = other.requestId;
        this.placementId = other.placementId;
    }

    public Object get(String key) {
        return parameters != null ? parameters.get(key) : null;
    }

    public Object getParameter(String key) {
        return get(key);
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public AdRequest2 withParameters(Map<String, Object> parameters) {
        this.parameters = parameters != null ? new HashMap<>(parameters) : null;
        return this;
    }

    /**
     * @return the SHA-1 of the placement and parameters, so equal requests share it
     */
    public Lazy<String> getHashedUnitId() {
        String unit = placementId + (parameters != null ? new TreeMap<>(parameters).toString() : "");
        return LazyKt.lazy(() -> Utils.generateDigestForString(unit, "SHA-1"));
    }

    /**
     * Runs the request handlers of the given keys over this request, in order.
     *
     * @return the settings they filled: the request's parameters and its headers
     */
    public final AdSettings prepare(int... handlerKeys) {
        AdSettings settings = new AdSettings(new AdRequestConfig());
        for (int key : handlerKeys) {
            REGISTRY.handlers.get(key).onResult(this, settings);
        }
        return settings;
    }
}
