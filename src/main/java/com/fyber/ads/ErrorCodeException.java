package com.fyber.ads;

/**
 * Exception generated to identify an error associated to an Error Code
 *
 */
public final class ErrorCodeException extends AdException {

    /**
     * Numeric code kept alongside the message.
     */
    public final int errorCode;

    public ErrorCodeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
