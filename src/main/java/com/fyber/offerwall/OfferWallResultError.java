package com.fyber.offerwall;

/**
 * Why the offer wall could not be opened.
 */
public enum OfferWallResultError {
    DEVICE_NOT_SUPPORTED,
    CONNECTION_ERROR,
    SDK_NOT_STARTED,
    NULL_CONTEXT_REFERENCE,
    SECURITY_TOKEN_NOT_PROVIDED,
    UNKNOWN_ERROR
}
