// Stand-in for Chartboost's com.chartboost.sdk.events.ShowError, written from the SDK core's and the mediation layer's callers.
package com.chartboost.sdk.events;

public final class ShowError extends ErrorBase<ShowError.Code> {
    public enum Code {
        INTERNAL, SESSION_NOT_STARTED, INTERNET_UNAVAILABLE, PRESENTATION_FAILURE, NO_CACHED_AD, BANNER_DISABLED,
        BANNER_VIEW_IS_DETACHED, AD_ALREADY_VISIBLE
    }

    public ShowError(Code code, Exception exception) {
        super(code, exception);
    }
}
