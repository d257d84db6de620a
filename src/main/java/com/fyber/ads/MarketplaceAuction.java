/*
 * Timed marketplace auction result carrying the ad response and its auction data; the auction data
 * goes both to the TimedAd constructor and to the field that getInfo returns.
 */
package com.fyber.ads;

/**
 * Holds a marketplace auction response together with its auction data.
 */
public final class MarketplaceAuction extends TimedAd {
    public final AdResponseData marketplaceAuctionResponse;
    public final AuctionData auctionData;

    public MarketplaceAuction(AdResponseData marketplaceAuctionResponse,
                       long validFrom,
                       long validUntil,
                       AuctionData auctionData) {
        super(validFrom, validUntil, auctionData, 0);
        this.marketplaceAuctionResponse = marketplaceAuctionResponse;
        this.auctionData = auctionData;
    }

    @Override
    public final AuctionData getInfo() {
        return auctionData;
    }
}
