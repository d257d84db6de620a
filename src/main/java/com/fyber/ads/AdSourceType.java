/*
 * Lists four ad source kinds: traditional, marketplace, programmatic and non-traditional.
 */
package com.fyber.ads;

public enum AdSourceType {
    TRADITIONAL,
    MARKETPLACE,
    PROGRAMMATIC,
    NON_TRADITIONAL
}
