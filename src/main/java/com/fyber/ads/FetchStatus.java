/*
 * Possible outcomes of a fetch: filled, not filled, failed with an error, or timed out.
 */
package com.fyber.ads;

public enum FetchStatus {
    FILL,
    NO_FILL,
    ERROR,
    TIMEOUT
}
