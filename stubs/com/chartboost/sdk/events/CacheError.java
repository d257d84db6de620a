// Stand-in for Chartboost's com.chartboost.sdk.events.CacheError, written from the SDK core's and the mediation layer's callers.
package com.chartboost.sdk.events;

public final class CacheError {
    public enum Code {
        INTERNAL, INTERNET_UNAVAILABLE, NETWORK_FAILURE, NO_AD_FOUND, SESSION_NOT_STARTED, SERVER_ERROR,
        ASSET_DOWNLOAD_FAILURE, BANNER_DISABLED, BANNER_VIEW_IS_DETACHED
    }

    private final Code code;
    private final Exception exception;

    public CacheError(Code code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }

    public Code getCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "CacheError(code=" + code + ", exception=" + exception + ")";
    }
}
