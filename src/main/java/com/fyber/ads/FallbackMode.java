/*
 * Defines the fixed set of fallback mode values, compared by identity as enum constants.
 */
package com.fyber.ads;

public enum FallbackMode {
    WATERFALL,
    EXCHANGE,
    WATERFALL_AFTER_EXCHANGE,
    PRICE,
    NONE,
    CACHED_AD
}
