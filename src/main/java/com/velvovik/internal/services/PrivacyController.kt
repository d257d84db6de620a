package com.velvovik.internal.services

import android.content.SharedPreferences
import com.velvovik.internal.consent.ConsentPreferences
import com.velvovik.mediation.PrivacySettings

/**
 * The privacy values set through the settings: 0 undefined, then the two answers. An undefined
 * GDPR or CCPA value falls back to what a consent platform stored in the default preferences,
 * which can be read only once there is a context.
 */
internal class PrivacyController : PrivacySettings {

    @Volatile
    private var gdpr = 0

    @Volatile
    private var ccpa = 0

    @Volatile
    private var tagged = 0

    fun getGdpr(): Int = if (gdpr != 0) gdpr else stored(0) { ConsentPreferences.getVendorConsentState() }

    fun setGdpr(value: Int) {
        gdpr = value
        onChanged()
    }

    fun getCcpa(): Int = if (ccpa != 0) ccpa else stored(0) { ConsentPreferences.getUspConsentState() }

    fun setCcpa(value: Int) {
        ccpa = value
        onChanged()
    }

    fun getTagged(): Int = tagged

    fun setTagged(value: Int) {
        tagged = value
        onChanged()
    }

    /**
     * Keeps value under key for later sessions. Before there is a context this does nothing, and
     * restore keeps the value then.
     */
    fun save(value: Int, key: String) {
        val context = Services.getContextService().getContextOrNull() ?: return
        AdFlagStore.getPreferences(context).edit().putInt(key, value).apply()
    }

    /**
     * Values set before keep theirs and are saved; unset ones are read back from storage.
     */
    fun restore(storage: SharedPreferences) {
        if (gdpr == 0) gdpr = storage.getInt("privacy_gdpr", 0) else save(gdpr, "privacy_gdpr")
        if (ccpa == 0) ccpa = storage.getInt("privacy_ccpa", 0) else save(ccpa, "privacy_ccpa")
        if (tagged == 0) tagged = storage.getInt("privacy_tagged", 0) else save(tagged, "privacy_tagged")
    }

    /**
     * GDPR applies when the consent platform stored that it does.
     */
    fun isConsentRequired(): Boolean = stored(false) { ConsentPreferences.getGdprApplies() == true }

    /**
     * CCPA applies when the consent platform stored a US privacy answer.
     */
    fun isOptOutRequired(): Boolean = stored(false) { ConsentPreferences.getUspConsentState() != 0 }

    /**
     * 1 when the audience is tagged as children, who cannot give consent.
     */
    val status: Int
        get() = tagged

    val isGdprRequired: Boolean
        get() = isConsentRequired()

    val isCcpaRequired: Boolean
        get() = isOptOutRequired()

    /**
     * The regulation the consent dialog asks under: CCPA only where the GDPR does not apply.
     */
    val regulation: String
        get() = if (isCcpaRequired && !isGdprRequired) "ccpa" else "gdpr"

    /**
     * 3 (obtained) once the answer under the regulation is known, else 0: the dialog is needed.
     */
    val consentStatus: Int
        get() = if ((if (regulation == "ccpa") getCcpa() else getGdpr()) != 0) 3 else 0

    /**
     * The consent dialog's answer, 1 accepted or 2 declined, becomes the consent under the
     * regulation (declining under CCPA opts out of sale) and is kept; the flow then reports
     * consent obtained (3). Other statuses are reported as they are.
     */
    fun applyConsentFlowStatus(status: Int): Int {
        if (status != 1 && status != 2) return status
        if (regulation == "ccpa") {
            setCcpa(3 - status)
            save(ccpa, "privacy_ccpa")
        } else {
            setGdpr(status)
            save(gdpr, "privacy_gdpr")
        }
        return 3
    }

    override fun getGDPRConsent(net: String): Boolean? = when (getGdpr()) {
        1 -> true
        2 -> false
        else -> null
    }

    /**
     * The IAB US privacy string: version 1, notice given, opted out of sale or not, no LSPA.
     */
    override fun getCCPAStatus(net: String): String? = when (ccpa) {
        1 -> "1YYN"
        2 -> "1YNN"
        else -> stored(null) { ConsentPreferences.getUspString() }
    }

    override fun getIABTCString(net: String): String? = stored(null) { ConsentPreferences.getTcfString() }

    override fun getCOPPA(net: String): Boolean? = when (tagged) {
        1 -> true
        2 -> false
        else -> null
    }

    private inline fun <T> stored(default: T, read: () -> T): T =
        if (Services.getContextService().getContextOrNull() == null) default else read()

    private fun onChanged() {
        Services.getAdapters().forEach { it.onUserPrivacyChanged(this) }
    }
}
