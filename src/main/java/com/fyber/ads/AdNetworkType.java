/*
 * Lists the kinds of ad network a request can belong to.
 */
package com.fyber.ads;

public enum AdNetworkType {
    TRADITIONAL,
    PROGRAMMATIC,
    NON_TRADITIONAL,
    UNSUPPORTED_PROGRAMMATIC
}
