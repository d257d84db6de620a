// Stand-in for Chartboost's com.chartboost.sdk.events.ClickError, written from the mediation layer's callers; the stand-in's clicks never fail, so it makes none.
package com.chartboost.sdk.events;

public final class ClickError {
    public enum Code { INTERNAL }

    private final Code code;

    public ClickError(Code code) {
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
