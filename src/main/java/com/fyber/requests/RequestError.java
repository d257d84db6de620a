/*
 * Pairs each reason a request could not be made with a readable description from getDescription;
 * VirtualCurrencyCallback gets these values through its onError(RequestError).
 */
package com.fyber.requests;

/**
 * Why a request of the offer wall layer could not be made.
 */
public enum RequestError {
    DEVICE_NOT_SUPPORTED("This device is not supported"),
    CONNECTION_ERROR("The server could not be reached"),
    SDK_NOT_STARTED("The Offer Wall has not been started"),
    NULL_CONTEXT_REFERENCE("No context was given for the request"),
    SECURITY_TOKEN_NOT_PROVIDED("No security token was given at start"),
    UNKNOWN_ERROR("An unknown error occurred");

    /**
     * Set once per constant from the literals above, so it is never null for any of the six.
     */
    private final String description;

    RequestError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
