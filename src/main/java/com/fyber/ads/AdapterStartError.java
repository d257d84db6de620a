package com.fyber.ads;

/**
 * Why a network adapter did not start.
 */
public enum AdapterStartError {
    UNKNOWN("Unknown error"),
    ADAPTER_NOT_FOUND("Adapter not found");

    public final String description;

    AdapterStartError(String description) {
        this.description = description;
    }
}
