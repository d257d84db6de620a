package com.fyber.errors;

/**
 * An error of the offer wall layer: its kind, the code the server gave (empty when none) and a
 * message.
 */
public final class AdError2 {

    /**
     * The kinds of error.
     */
    public enum ErrorType {
        ERROR_OTHER
    }

    public final ErrorType errorType;
    public final String errorCode;
    public final String errorMessage;

    public AdError2(ErrorType errorType, String errorCode, String errorMessage) {
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
