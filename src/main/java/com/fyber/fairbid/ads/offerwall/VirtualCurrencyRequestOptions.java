package com.fyber.fairbid.ads.offerwall;

/**
 * What a virtual currency request asks for: the currency (null for the app's default one) and
 * whether the user is shown a toast when coins were earned.
 */
public final class VirtualCurrencyRequestOptions {

    private final boolean toastOnReward;
    private final String currencyId;

    public VirtualCurrencyRequestOptions() {
        this(false, null);
    }

    public VirtualCurrencyRequestOptions(boolean toastOnReward, String currencyId) {
        this.toastOnReward = toastOnReward;
        this.currencyId = currencyId;
    }

    public String getCurrencyId$fairbid_sdk_release() {
        return currencyId;
    }

    public boolean getToastOnReward$fairbid_sdk_release() {
        return toastOnReward;
    }
}
