// Stand-in for Chartboost's com.chartboost.sdk.events.ShowError, written from the SDK core's and the mediation layer's callers.
package com.chartboost.sdk.events;

public final class ShowError {
    public enum Code {
        INTERNAL, SESSION_NOT_STARTED, INTERNET_UNAVAILABLE, PRESENTATION_FAILURE, NO_CACHED_AD, BANNER_DISABLED,
        BANNER_VIEW_IS_DETACHED, AD_ALREADY_VISIBLE
    }

    private final Code code;
    private final Exception exception;

    public ShowError(Code code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }

    public Code getCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }
}
