package com.fyber.currency;

/**
 * A failed virtual currency request: why it failed and the message that tells of it.
 */
public final class AdError2 {

    /**
     * Why a virtual currency request failed.
     */
    public enum ErrorCode {
        /**
         * The server's answer could not be read.
         */
        ERROR_INVALID_RESPONSE,
        /**
         * The answer's signature does not match the one made with the security token.
         */
        ERROR_INVALID_RESPONSE_SIGNATURE,
        /**
         * The server answered with an error.
         */
        SERVER_RETURNED_ERROR
    }

    private final ErrorCode errorCode;
    private final String errorMessage;

    public AdError2(ErrorCode errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
