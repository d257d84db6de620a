/*
 * Maps marketplace failure codes to request failures. An unsupported ad type is a configuration
 * error, a failed load is UNAVAILABLE, the readiness, validation and parsing codes are INTERNAL,
 * and any other code is UNKNOWN.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.marketplace.sdk.ads.FailureCode;

public final class RequestFailureMapper {
    public static final RequestFailure toRequestFailure(FailureCode failureCode) {
        switch (failureCode) {
            case UNSUPPORTED_AD_TYPE:
                return RequestFailure.CONFIGURATION_ERROR;
            case FAILED_TO_LOAD_AD:
                return RequestFailure.UNAVAILABLE;
            case FMP_NOT_READY_TO_LOAD_ADS:
                return RequestFailure.INTERNAL;
            case RESPONSE_VALIDATION_FAILED:
                return RequestFailure.INTERNAL;
            case FAILED_TO_PARSE_AD_CONTENT:
                return RequestFailure.INTERNAL;
            default:
                return RequestFailure.UNKNOWN;
        }
    }
}
