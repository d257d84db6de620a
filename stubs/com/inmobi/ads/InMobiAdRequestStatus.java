// Stand-in for InMobi's com.inmobi.ads.InMobiAdRequestStatus, written from the SDK core's callers.
package com.inmobi.ads;

public final class InMobiAdRequestStatus {
    /** The one status the stand-in reports: a request it cannot serve as given. */
    public enum StatusCode { REQUEST_INVALID }

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
