/*
 * Each reason carries a readable text; AdapterStatus looks for the CREDENTIALS_MISSING text among
 * its error strings, so changing a text changes that check.
 */
package com.fyber.ads;

/**
 * Why a network adapter did not start.
 */
public enum AdapterStartError {
    UNKNOWN("Unknown error"),
    ADAPTER_NOT_FOUND("Adapter not found"),
    NETWORK_SDK_NOT_FOUND("Network SDK not found"),
    CREDENTIALS_MISSING("Credentials missing"),
    START_FAILED("The network failed to start");

    public final String description;

    AdapterStartError(String description) {
        this.description = description;
    }
}
