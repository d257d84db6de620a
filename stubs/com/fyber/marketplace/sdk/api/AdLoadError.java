// Stand-in for the exchange SDK's com.fyber.marketplace.sdk.api.AdLoadError, written from the SDK core's callers.
package com.fyber.marketplace.sdk.api;

import com.fyber.marketplace.sdk.ads.FailureCode;

public class AdLoadError {
    private final FailureCode failureCode;
    private final String message;

    public AdLoadError(FailureCode failureCode, String placementId) {
        this.failureCode = failureCode;
        this.message = failureCode.getDescription() + " (placement " + placementId + ")";
    }

    public FailureCode getFailureCode() {
        return failureCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return failureCode + ": " + message;
    }
}
