// Stand-in for Chartboost's com.chartboost.sdk.events.CacheError, written from the SDK core's and the mediation layer's callers.
package com.chartboost.sdk.events;

public final class CacheError extends ErrorBase<CacheError.Code> {
    public enum Code {
        INTERNAL, INTERNET_UNAVAILABLE, NETWORK_FAILURE, NO_AD_FOUND, SESSION_NOT_STARTED, SERVER_ERROR,
        ASSET_DOWNLOAD_FAILURE, BANNER_DISABLED, BANNER_VIEW_IS_DETACHED
    }

    public CacheError(Code code, Exception exception) {
        super(code, exception);
    }
}
