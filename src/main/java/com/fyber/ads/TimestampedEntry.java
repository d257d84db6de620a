/*
 * A concrete TimedAd that passes its two millisecond bounds unchanged to the parent.
 */
package com.fyber.ads;

public final class TimestampedEntry extends TimedAd {
    public TimestampedEntry(long validFromMs, long validUntilMs) {
        super(validFromMs, validUntilMs);
    }
}
