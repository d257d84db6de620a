// Stand-in for HyprMX's com.hyprmx.android.sdk.consent.ConsentStatus, written from the SDK core's callers.
package com.hyprmx.android.sdk.consent;

public enum ConsentStatus {
    CONSENT_STATUS_UNKNOWN, CONSENT_GIVEN, CONSENT_DECLINED
}
