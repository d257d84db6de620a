/*
 * Holds an auction's data as a TimedAd with start and expiry times, passing 0 as the superclass's
 * last argument and returning the data from getInfo.
 */
package com.fyber.ads;

public final class TrackedAuction extends TimedAd {

    public final AuctionData auctionData;

    public TrackedAuction(TrackingUrls trackingUrls, long startTime, long expireTime, AuctionData auctionData) {
        super(startTime, expireTime, auctionData, 0);
        this.auctionData = auctionData;
    }

    @Override
    public final AuctionData getInfo() {
        return this.auctionData;
    }
}
