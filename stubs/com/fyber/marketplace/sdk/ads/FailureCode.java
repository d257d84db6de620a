// Stand-in for the exchange SDK's com.fyber.marketplace.sdk.ads.FailureCode, written from the SDK core's callers.
package com.fyber.marketplace.sdk.ads;

public enum FailureCode {
    UNSUPPORTED_AD_TYPE("Unsupported ad type", "The auction response's X-IA-Ad-Type header names no exchange ad type"),
    FAILED_TO_LOAD_AD("Failed to load ad", "No placement id was given for the ad"),
    FMP_NOT_READY_TO_LOAD_ADS("Not ready to load ads", "The exchange SDK is not ready to load ads"),
    RESPONSE_VALIDATION_FAILED("Response validation failed", "The auction response has no \"ad\" object"),
    FAILED_TO_PARSE_AD_CONTENT("Failed to parse ad content", "The auction response's ad has no markup");

    private final String message;
    private final String description;

    FailureCode(String message, String description) {
        this.message = message;
        this.description = description;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }
}
