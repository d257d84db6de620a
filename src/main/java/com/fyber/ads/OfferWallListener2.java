/*
 * Declares the callbacks for offer wall events: show requests, opens, open failures, dismissals
 * and closes. It also covers virtual currency requests with their success or error responses, and
 * privacy consent updates. Most event callbacks receive the event time as a long, together with
 * the show options, ad network and impression id that apply.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.offerwall.OfferWallError;
import com.fyber.fairbid.ads.offerwall.ShowOptions;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencyErrorResponse;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencyRequestOptions;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencySuccessfulResponse;
import com.fyber.fairbid.sdk.privacy.OfferWallPrivacyConsent;

public interface OfferWallListener2 {
    public void onOfferWallDismissed(long timestamp, ShowOptions showOptions, String adNetwork, String impressionId);

    public void onOfferWallOpenFailed(long timestamp,  ShowOptions showOptions, String adNetwork, String impressionId, OfferWallError errorMessage);

    public void onOfferWallOpened(long timestamp, ShowOptions showOptions, String adNetwork, String impressionId);

    /**
     * Carries no timestamp or impression id, unlike the opened and dismissed callbacks.
     */
    public void onOfferWallShowRequested(ShowOptions showOptions, String adNetwork);

    public void onVirtualCurrencyRequested(VirtualCurrencyRequestOptions requestOptions);

    public void onVirtualCurrencySuccess(long timestamp, VirtualCurrencySuccessfulResponse response);

    public void onVirtualCurrencyError(long timestamp, VirtualCurrencyErrorResponse response);

    public void onPrivacyConsentUpdated(OfferWallPrivacyConsent privacyConsent);
    
    /**
     * Takes no arguments, unlike onOfferWallDismissed, which carries the timestamp, options,
     * network and impression id.
     */
    public void onOfferWallClosed();
}
