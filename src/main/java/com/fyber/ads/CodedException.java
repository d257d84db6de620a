package com.fyber.ads;

/**
 * An exception associated with an integer error code.
 */
public final class CodedException extends AdException {
    /**
     * Stored unchanged; no range is enforced, so zero and negative codes are accepted.
     */
    public final int errorCode;

    /**
     * Creates a new instance of this class.
     *
     * @param errorCode   the error code associated with the error scenario
     * @param message     the exception message
     */
    public CodedException(final int errorCode, final String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
