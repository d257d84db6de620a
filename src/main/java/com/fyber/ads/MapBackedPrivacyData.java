/*
 * Privacy data whose toMap returns the very map given to the constructor. A nested factory
 * snapshots the PrivacyStore into a ConsentParams.
 */
package com.fyber.ads;

import java.util.Map;

public abstract class MapBackedPrivacyData implements ParamsProvider2 {
    public final Map<String, ?> map;

    public MapBackedPrivacyData(Map<String, ?> map) {
        this.map = map;
    }

    @Override
    public final Map<String, ?> toMap() {
        return this.map;
    }

    public static final class PrivacyStateFactory {
        public final PrivacyStore privacyStore;

        public PrivacyStateFactory(PrivacyStore privacyStore) {
            this.privacyStore = privacyStore;
        }

        /**
         * Only the presence of the two consent-string keys is recorded, not their contents. The
         * GDPR and CCPA values come from the store's getters and are passed in the order consent,
         * GDPR string, US privacy string, opt-out.
         */
        public final ConsentParams createConsentState() {
            Boolean gdprConsent = this.privacyStore.getGdprConsent();
            Boolean ccpaOptOut = this.privacyStore.getCcpaOptOut();
            boolean hasGdprConsentString = this.privacyStore.sdkPreferences.contains("gdpr_consent_string");
            boolean hasUsPrivacyString = this.privacyStore.defaultPreferences.contains("IABUSPrivacy_String");
            return new ConsentParams(gdprConsent, hasGdprConsentString, hasUsPrivacyString, ccpaOptOut);
        }
    }
}
