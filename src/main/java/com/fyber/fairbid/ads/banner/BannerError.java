package com.fyber.fairbid.ads.banner;

import com.fyber.fairbid.ads.RequestFailure;

/**
 * Why a banner could not be loaded or shown.
 */
public class BannerError {
    private final String errorMessage;
    private final RequestFailure failure;

    public BannerError(String errorMessage, RequestFailure failure) {
        this.errorMessage = errorMessage;
        this.failure = failure;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * @return the failure of the request, null when the error did not come from one
     */
    public RequestFailure getFailure() {
        return failure;
    }

    @Override
    public String toString() {
        return "BannerError{failure=" + failure + ", errorMessage='" + errorMessage + "'}";
    }
}
