package com.fyber.ads;

import com.facebook.ads.AdError;

/**
 * Helpers for Meta Audience Network errors.
 */
public final class ExtensionUtils {

    private ExtensionUtils() {
    }

    /**
     * @return the message of the error, or a fixed text when there is no error or no message
     */
    public static String getErrorMessage(AdError adError) {
        String message = adError != null ? adError.getErrorMessage() : null;
        return message != null ? message : "Unknown error";
    }
}
