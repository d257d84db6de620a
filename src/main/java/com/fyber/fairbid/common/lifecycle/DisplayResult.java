/*
 * Holds either an Error or a banner that may be null, and isSuccess depends only on whether error
 * is null, so each accessor returns null for the side that is absent. SUCCESS and NOT_READY are
 * single shared instances handed to every caller, which works because every field here and in
 * Error is final.
 */
package com.fyber.fairbid.common.lifecycle;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.banner.BannerWrapper;

/**
 * The outcome of a display: a success (with the banner to attach, for banners) or an Error.
 */
public class DisplayResult {
    public static final Companion Companion = new Companion();
    /**
     * The cast selects the banner constructor, since a bare null would match both the
     * BannerWrapper and the Error constructor and fail to compile as ambiguous.
     */
    public static final DisplayResult SUCCESS = new DisplayResult((BannerWrapper) null);
    /**
     * A NOT_READY error is reported as RequestFailure.UNAVAILABLE.
     */
    public static final DisplayResult NOT_READY =
            new DisplayResult(new Error(ErrorType.NOT_READY, "The ad is not ready to be shown", RequestFailure.UNAVAILABLE));

    private final Error error;
    private final BannerWrapper bannerWrapper;
    /**
     * Stays 0 except in results built by the int constructor.
     */
    private final int displayTimeout;

    /**
     * A success; bannerWrapper is the banner to attach, null for other ad types.
     */
    public DisplayResult(BannerWrapper bannerWrapper) {
        this.error = null;
        this.bannerWrapper = bannerWrapper;
        this.displayTimeout = 0;
    }

    public DisplayResult(Error error) {
        this.error = error;
        this.bannerWrapper = null;
        this.displayTimeout = 0;
    }

    /**
     * A TIMEOUT failure: nothing was displayed within displayTimeoutSeconds.
     */
    public DisplayResult(int displayTimeoutSeconds) {
        // For example, 10 gives the description "The ad was not displayed within 10 seconds", and
        // getDisplayTimeout then returns 10.
        this.error = new Error(ErrorType.TIMEOUT, "The ad was not displayed within " + displayTimeoutSeconds + " seconds", RequestFailure.TIMEOUT);
        this.bannerWrapper = null;
        this.displayTimeout = displayTimeoutSeconds;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public Error getError() {
        return error;
    }

    public String getErrorMessage() {
        // Null for a success; getFetchFailure below follows the same rule.
        return error != null ? error.getDescription() : null;
    }

    public RequestFailure getFetchFailure() {
        return error != null ? error.getRequestFailure() : null;
    }

    public BannerWrapper getBannerWrapper() {
        return bannerWrapper;
    }

    /**
     * @return whether this result carries a banner whose view is gone (destroyed before it could
     * be attached)
     */
    public boolean getWasBannerDestroyed() {
        // A success built without a banner, such as SUCCESS, reports false, because only a present
        // wrapper can have lost its view.
        return bannerWrapper != null && !bannerWrapper.isViewAvailable();
    }

    /**
     * @return the display timeout in seconds of a TIMEOUT result, 0 otherwise
     */
    public int getDisplayTimeout() {
        return displayTimeout;
    }

    @Override
    public String toString() {
        // A success prints its banner, and a failure prints only its Error.
        return isSuccess() ? "DisplayResult{success, bannerWrapper=" + bannerWrapper + "}" : "DisplayResult{" + error + "}";
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public static class Error {
        private final ErrorType errorType;
        private final String description;
        private final RequestFailure requestFailure;

        public Error(ErrorType errorType, String description, RequestFailure requestFailure) {
            this.errorType = errorType;
            this.description = description;
            this.requestFailure = requestFailure;
        }

        public ErrorType getErrorType() {
            return errorType;
        }

        public String getDescription() {
            return description;
        }

        public RequestFailure getRequestFailure() {
            return requestFailure;
        }

        @Override
        public String toString() {
            return "Error{errorType=" + errorType + ", description='" + description + "', requestFailure=" + requestFailure + "}";
        }
    }

    public enum ErrorType {
        INTERNAL_ERROR,
        REQUEST_ERROR,
        NOT_READY,
        AD_REUSED,
        APP_NOT_FOREGROUND,
        AD_EXPIRED,
        TIMEOUT
    }
}
