/*
 * Reads the IAB TCF and US Privacy values that a consent platform stores in the app's default
 * SharedPreferences, and maps a CMP SDK id to a display name. Every getter goes through
 * getPreferences. That method holds the preferences object only weakly and fetches it again from
 * the application context once it has been collected.
 */
package com.velvovik.internal.consent

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.velvovik.internal.services.Services
import java.lang.ref.WeakReference

object ConsentPreferences {
    private var prefsRef: WeakReference<SharedPreferences>? = null

    fun hasVendorConsents(): Boolean =
        getPreferences().contains("IABTCF_VendorConsents")

    fun getCmpSdkId(): Int =
        getPreferences().getInt("IABTCF_CmpSdkID", 0)

    fun getGdprApplies(): Boolean? {
        // 5 is only the default for a missing key; any value other than 0 or 1, including that
        // default, yields null.
        val value = getPreferences().getInt("IABTCF_gdprApplies", 5)
        return when {
            value == 0 -> false // Not required
            value == 1 -> true // Required
            else -> null // Not defined
        }
    }


    /**
     * Returns 1 when the character at index 754 of the vendor-consent bit string is '1', 0 when no
     * string is stored, and 2 otherwise. Example: a stored string of 100 characters has no index
     * 754, so the result is 2.
     */
    fun getVendorConsentState(): Int {
        val value = getPreferences().getString("IABTCF_VendorConsents", null)
        val vendorId = 754
        return when (value?.getOrNull(vendorId) == '1') {
            true -> 1 // Allowed
            else -> when (value) {
                null -> 0 // Not defined vendor
                else -> 2 // Reject by user
            }
        }
    }

    fun getUspConsentState(): Int {
        val value = getPreferences().getString("IABUSPrivacy_String", null)
        val vendorId = 2
        // Index 2 of the US Privacy string decides the result. 'Y' gives 1 and 'N' gives 2. A
        // missing string, one shorter than three characters, or any other character gives 0.
        return when (value?.getOrNull(vendorId)) {
            'Y' -> 1
            'N' -> 2
            else -> 0
        }
    }

    fun getUspString(): String? {
        return getPreferences().getString("IABUSPrivacy_String", null)
    }

    fun getTcfString(): String? {
        return getPreferences().getString("IABTCF_TCString", null)
    }

    fun getCmpName(id: Int): String {
        return when (id) {
            2 -> "SFBX"
            3 -> "Liveramp"
            5 -> "Usercentrics"
            6 -> "Sourcepoint Dialogue"
            7 -> "Didomi"
            10 -> "Quantcast Choices"
            21 -> "Traffective"
            28 -> "Onetrust / Cookiepro"
            31 -> "Consentmanager"
            35 -> "BurdaForward GmbH"
            76 -> "Sibbo"
            90 -> "Commanders Act"
            123 -> "Iubenda"
            171 -> "Viber Media"
            300 -> "Google UMP"
            303 -> "Impala"
            306 -> "mobile.de"
            309 -> "Kleinanzeigen"
            318 -> "Seven.One Entertainment"
            348 -> "Outfit7"
            397 -> "Autoscout24"
            else -> "Unknown Id: $id"
        }
    }

    private fun getPreferences(): SharedPreferences {
        return prefsRef?.get() ?: PreferenceManager
            .getDefaultSharedPreferences(Services.getContextService().getContext().applicationContext)
            .also { prefsRef = WeakReference(it) }
    }
}
