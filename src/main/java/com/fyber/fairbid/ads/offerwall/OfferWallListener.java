package com.fyber.fairbid.ads.offerwall;

/**
 * The app's listener of the Offer Wall: told when it shows, fails to show and closes.
 */
public interface OfferWallListener {

    void onShow(String placementId);

    void onShowError(String placementId, OfferWallError error);

    void onClose(String placementId);
}
