package com.cleversolutions.ads

/**
 * The result of a manager's initialization: error is null on success.
 */
class InitInfo(
    val error: String?,
    val manager: AdManager2,
    val region: String?,
    val isConsentRequired: Boolean
)
