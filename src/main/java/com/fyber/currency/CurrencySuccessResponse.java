package com.fyber.currency;

import com.fyber.fairbid.ads.offerwall.VirtualCurrencySuccessfulResponse;

/**
 * The virtual currency server's answer: the coins earned since the last transaction asked about,
 * the latest transaction id, and the currency.
 */
public final class CurrencySuccessResponse extends VirtualCurrencySuccessfulResponse {

    public CurrencySuccessResponse(double deltaOfCoins, String latestTransactionId, String currencyId, String currencyName, boolean isDefault) {
        super(deltaOfCoins, latestTransactionId, currencyId, currencyName, isDefault);
    }
}
