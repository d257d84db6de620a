package com.fyber.requests;

import com.fyber.currency.AdError2;
import com.fyber.currency.CurrencySuccessResponse;

/**
 * Told, on the main thread, how a virtual currency request ended: the server's answer, an error
 * the server gave or its answer showed, or the reason the request could not be made.
 */
public interface VirtualCurrencyCallback {

    void onSuccess(CurrencySuccessResponse response);

    void onError(AdError2 error);

    void onError(RequestError error);
}
