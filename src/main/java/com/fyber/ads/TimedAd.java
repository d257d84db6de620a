/*
 * Base holder for an ad's validity window in milliseconds plus optional auction data, which
 * getInfo returns.
 */
package com.fyber.ads;

public abstract class TimedAd {
    public final long validFromMs;
    public final long validUntilMs;

    public final AuctionData info;

    public TimedAd(long validFromMs, long validUntilMs, AuctionData auctionData) {
        this.validFromMs = validFromMs;
        this.validUntilMs = validUntilMs;
        this.info = auctionData;
    }

    /**
     * defaultsMask is ignored; this behaves exactly like the three-argument constructor.
     */
    public TimedAd(long validFromMs, long validUntilMs, AuctionData auctionData, int defaultsMask) {
        this(validFromMs, validUntilMs, auctionData);
    }

    public TimedAd(long validFromMs, long validUntilMs) {
        // info stays null for ads built with this constructor.
        this(validFromMs, validUntilMs, null);
    }

    public AuctionData getInfo() {
        return this.info;
    }
}
