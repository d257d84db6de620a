package com.fyber.ads;

import com.fyber.fairbid.mediation.display.NetworkModel;
import com.fyber.fairbid.sdk.ads.PMNAd;

import java.util.List;

/**
 * An auction won by a programmatic network: its ad, the programmatic network instances the auction
 * was run with, and the auction data.
 */
public final class AuctionSuccess extends TimedAd {
    public final PMNAd pmnAd;
    public final Iterable<NetworkModel> models;
    public final AuctionData auctionData;

    public AuctionSuccess(PMNAd pmnAd, List<NetworkModel> models, long startTime, long endTime, AuctionData auctionData) {
        super(startTime, endTime, auctionData);
        this.pmnAd = pmnAd;
        this.models = models;
        this.auctionData = auctionData;
    }

    @Override
    public final AuctionData getInfo() {
        return auctionData;
    }
}
