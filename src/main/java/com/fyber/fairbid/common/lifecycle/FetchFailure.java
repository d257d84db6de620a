/*
 * Pairs a RequestFailure type with a readable message. The constants are single shared instances,
 * and reusing them works because both fields are final and nothing changes them after
 * construction.
 */
package com.fyber.fairbid.common.lifecycle;

import com.fyber.fairbid.ads.RequestFailure;

/**
 * Why a fetch failed: the request failure type and a message.
 */
public class FetchFailure {
    public static final Companion Companion = new Companion();
    public static final FetchFailure UNKNOWN = new FetchFailure(RequestFailure.UNKNOWN, "Unknown error");
    public static final FetchFailure NO_FILL = new FetchFailure(RequestFailure.NO_FILL, "No fill");
    public static final FetchFailure TIMEOUT = new FetchFailure(RequestFailure.TIMEOUT, "Request timed out");
    public static final FetchFailure ADAPTER_NOT_STARTED = new FetchFailure(RequestFailure.ADAPTER_NOT_STARTED, "The adapter was not started");
    /**
     * Each constant carries the RequestFailure value of the same name.
     */
    public static final FetchFailure CAPPED = new FetchFailure(RequestFailure.CAPPED, "The network is capped");

    private final RequestFailure errorType;
    private final String message;

    /**
     * Neither argument is checked, so a null type or message is stored as given and prints as null
     * in toString.
     */
    public FetchFailure(RequestFailure errorType, String message) {
        this.errorType = errorType;
        this.message = message;
    }

    public RequestFailure getErrorType() {
        return errorType;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "FetchFailure{errorType=" + errorType + ", message='" + message + "'}";
    }

    /**
     * Has no members and only a private constructor, so its one instance is the Companion field.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
