/*
 * A TimedAd built from a request time and timeout, passing null and 0 for the rest.
 */
package com.fyber.ads;

public final class TimedNetworkResult extends TimedAd {
    public TimedNetworkResult(long loadRequestMs, long networkTimeoutMs) {
        super(loadRequestMs, networkTimeoutMs, null, 0);
    }
}
