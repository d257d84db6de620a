package com.velvovik.mediation

/**
 * The user's privacy answers as a network needs them; null where nothing is known. net names the
 * asking network.
 */
interface PrivacySettings {
    fun getGDPRConsent(net: String): Boolean?
    fun getCCPAStatus(net: String): String?
    fun getIABTCString(net: String): String?
    fun getCOPPA(net: String): Boolean?
}
