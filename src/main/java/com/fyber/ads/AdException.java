/*
 * Base for checked ad errors that carry only a message.
 */
package com.fyber.ads;

public abstract class AdException extends Exception {
    public AdException(final String message) {
        super(message);
    }
}
