// Stand-in for Chartboost's com.chartboost.sdk.events.StartError, written from the SDK core's network adapter.
package com.chartboost.sdk.events;

public final class StartError extends ErrorBase<StartError.Code> {
    public enum Code { INVALID_CREDENTIALS }

    public StartError(Code code, Exception exception) {
        super(code, exception);
    }
}
