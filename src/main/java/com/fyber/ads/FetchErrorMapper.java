package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;

import java.util.Locale;

/**
 * Maps the messages of Mintegral load failures to mediation failures; a message that names no
 * known cause gives UNKNOWN.
 */
public final class FetchErrorMapper {
    private FetchErrorMapper() {
    }

    public static RequestFailure toRequestFailure(String message) {
        String error = message.toLowerCase(Locale.ROOT);
        if (error.contains("no fill") || error.contains("no ads")) {
            return RequestFailure.NO_FILL;
        }
        if (error.contains("timeout")) {
            return RequestFailure.TIMEOUT;
        }
        if (error.contains("network")) {
            return RequestFailure.NETWORK_ERROR;
        }
        if (error.contains("not initialised") || error.contains("not initialized")) {
            return RequestFailure.ADAPTER_NOT_STARTED;
        }
        if (error.contains("is empty")) {
            return RequestFailure.CONFIGURATION_ERROR;
        }
        return RequestFailure.UNKNOWN;
    }
}
