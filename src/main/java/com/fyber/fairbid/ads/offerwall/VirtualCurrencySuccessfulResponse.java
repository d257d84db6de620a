package com.fyber.fairbid.ads.offerwall;

/**
 * The coins the user earned since the last transaction asked about, with that transaction and
 * the currency.
 */
public class VirtualCurrencySuccessfulResponse {

    private final double deltaOfCoins;
    private final String latestTransactionId;
    private final String currencyId;
    private final String currencyName;
    private final boolean isDefault;

    public VirtualCurrencySuccessfulResponse(double deltaOfCoins, String latestTransactionId, String currencyId, String currencyName, boolean isDefault) {
        this.deltaOfCoins = deltaOfCoins;
        this.latestTransactionId = latestTransactionId;
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.isDefault = isDefault;
    }

    public double getDeltaOfCoins() {
        return deltaOfCoins;
    }

    public String getLatestTransactionId() {
        return latestTransactionId;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    /**
     * @return whether the currency is the app's default one
     */
    public boolean isDefault() {
        return isDefault;
    }
}
