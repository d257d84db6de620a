// Stand-in for Google UMP's com.google.android.ump.UserMessagingPlatform, written from the SDK core's callers.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Consent for personalised ads without a consent server: consent is required where the GDPR applies (the
 * EEA, the UK and Switzerland, taken from the debug geography on a test device, else from the device's locale),
 * and the form is a plain dialog in which the person consents or declines. The status is kept in the app's
 * preferences.
 */
public final class UserMessagingPlatform {
    private static final Set<String> REGULATED_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT",
            "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH"));
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Information information;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (information == null) {
            information = new Information(context.getApplicationContext());
        }
        return information;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        final Information consent = (Information) getConsentInformation(context);
        if (consent.isConsentFormAvailable()) {
            MAIN.post(() -> onSuccess.onConsentFormLoadSuccess(new Form(consent)));
        } else {
            MAIN.post(() -> onFailure.onConsentFormLoadFailure(new FormError(3, "No available form can be built.")));
        }
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private static final class Information implements ConsentInformation {
        private final SharedPreferences preferences;
        private volatile boolean formAvailable;

        Information(Context context) {
            preferences = context.getSharedPreferences("com.google.android.ump", Context.MODE_PRIVATE);
        }

        @Override
        public int getConsentStatus() {
            return preferences.getInt("consent_status", 0);
        }

        void setConsentStatus(int status) {
            preferences.edit().putInt("consent_status", status).apply();
        }

        @Override
        public boolean isConsentFormAvailable() {
            return formAvailable;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            int geography = parameters.debugSettings != null ? parameters.debugSettings.geography : 0;
            boolean regulated = geography != 0 ? geography == 1 : REGULATED_COUNTRIES.contains(
                    activity.getResources().getConfiguration().getLocales().get(0).getCountry());
            // A choice made earlier stays obtained while consent is still required.
            setConsentStatus(!regulated ? 1 : getConsentStatus() == 3 ? 3 : 2);
            // No form is shown to users tagged as under the age of consent.
            formAvailable = regulated && !parameters.tagForUnderAgeOfConsent;
            MAIN.post(onSuccess::onConsentInfoUpdateSuccess);
        }
    }

    private static final class Form implements ConsentForm {
        private final Information information;

        Form(Information information) {
            this.information = information;
        }

        @Override
        public void show(Activity activity, OnConsentFormDismissedListener listener) {
            if (activity.isDestroyed()) {
                MAIN.post(() -> listener.onConsentFormDismissed(new FormError(1, "Activity is destroyed.")));
                return;
            }
            // Consenting and declining are both a choice, so either makes the status obtained.
            DialogInterface.OnClickListener choice = (dialog, which) -> {
                information.setConsentStatus(3);
                listener.onConsentFormDismissed(null);
            };
            new AlertDialog.Builder(activity)
                    .setMessage("This app asks for your consent to use your personal data to show you personalised ads.")
                    .setPositiveButton("Consent", choice)
                    .setNegativeButton("Do not consent", choice)
                    .setCancelable(false)
                    .show();
        }
    }
}
