package com.fyber.fairbid.ads.offerwall;

/**
 * The app's listener of virtual currency requests.
 */
public interface VirtualCurrencyListener {

    void onVirtualCurrencySuccess(VirtualCurrencySuccessfulResponse response);

    void onVirtualCurrencyError(VirtualCurrencyErrorResponse errorResponse);
}
