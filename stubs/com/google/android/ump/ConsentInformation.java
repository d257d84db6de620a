// Stand-in for Google UMP's com.google.android.ump.ConsentInformation, written from the SDK core's callers.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {
    /** 0 unknown, 1 not required, 2 required, 3 obtained. */
    int getConsentStatus();

    boolean isConsentFormAvailable();

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure);

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
