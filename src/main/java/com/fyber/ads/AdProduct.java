/*
 * Two ad products; the constructor discards their display name argument.
 */
package com.fyber.ads;

public enum AdProduct {
    FAIRBID("FairBid"),
    OFFERWALL("Offer Wall");

    AdProduct(String displayName) {}
}
