// Stand-in for Google UMP's com.google.android.ump.ConsentForm, written from the SDK core's callers.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        /** error is null when the person made a choice. */
        void onConsentFormDismissed(FormError error);
    }
}
