/*
 * Lists the auction sources, each paired with a fixed string value, such as "exchange_fallback".
 */
package com.fyber.ads;

public enum AuctionSource {
    AUCTION("auction"),
    PMN("PMN"),
    EXCHANGE("exchange"),
    EXCHANGE_FALLBACK("exchange_fallback");

    public final String value;

    AuctionSource(String value) {
        this.value = value;
    }
}
