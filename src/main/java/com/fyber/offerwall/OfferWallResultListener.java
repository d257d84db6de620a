package com.fyber.offerwall;

import android.content.Intent;

/**
 * Told, on the main thread, the outcome of an offer wall request: the intent that opens the offer
 * wall, or why there is none.
 */
public interface OfferWallResultListener {

    void onIntentResult(Intent intent);

    void onErrorResult(OfferWallResultError error);
}
