package com.fyber.fairbid.ads;

/**
 * Why a request for an ad gave no ad.
 */
public enum RequestFailure {
    NOT_YET_REQUESTED,
    TIMEOUT,
    CAPPED,
    ADAPTER_NOT_STARTED,
    UNSUPPORTED_AD_TYPE,
    BAD_CREDENTIALS,
    SKIPPED,
    NO_FILL,
    UNKNOWN,
    INTERNAL,
    REMOTE_ERROR,
    CONFIGURATION_ERROR,
    NETWORK_ERROR,
    UNAVAILABLE,
    CANCELED
}
