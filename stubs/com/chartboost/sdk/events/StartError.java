// Stand-in for Chartboost's com.chartboost.sdk.events.StartError, written from the SDK core's network adapter.
package com.chartboost.sdk.events;

public final class StartError {
    public enum Code { INVALID_CREDENTIALS }

    private final Code code;
    private final Exception exception;

    public StartError(Code code, Exception exception) {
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
        return "StartError(code=" + code + ", exception=" + exception + ")";
    }
}
