package com.fyber.currency;

/**
 * The virtual currency server's answer: the coins earned since the last transaction asked about,
 * the latest transaction id, and the currency.
 */
public final class CurrencySuccessResponse {

    private final double deltaOfCoins;
    private final String latestTransactionId;
    private final String currencyId;
    private final String currencyName;
    private final boolean isDefault;

    public CurrencySuccessResponse(double deltaOfCoins, String latestTransactionId, String currencyId, String currencyName, boolean isDefault) {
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
