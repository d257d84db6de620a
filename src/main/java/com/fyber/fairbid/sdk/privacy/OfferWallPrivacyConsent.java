package com.fyber.fairbid.sdk.privacy;

/**
 * A privacy consent the app gives the Offer Wall: the privacy standard it answers to (such as
 * "gdpr" or "ccpa") and the consent string of that standard.
 */
public final class OfferWallPrivacyConsent {

    private final String privacyStandard;
    private final String consent;

    public OfferWallPrivacyConsent(String privacyStandard, String consent) {
        this.privacyStandard = privacyStandard;
        this.consent = consent;
    }

    public String getPrivacyStandard$fairbid_sdk_release() {
        return privacyStandard;
    }

    public String getConsent$fairbid_sdk_release() {
        return consent;
    }
}
