/*
 * Abstraction over DT Exchange SDK setup, separating the adapter from the concrete FairBid calls
 * for initialization, privacy and user data, debug logging, muting and an availability check.
 */
package com.velvovik.adapters.dt

import com.velvovik.adapters.DTExchangeAdapter
import com.velvovik.mediation.PrivacySettings

internal interface DTExchangeSdk {

    fun initialize(adapter: DTExchangeAdapter)

    fun updatePrivacy(settings: PrivacySettings)

    fun setDebugMode(enabled: Boolean)

    fun setMuted(mute: Boolean)

    fun isSdkAvailable(): Boolean

    fun applyPrivacySettings(adapter: DTExchangeAdapter)

}
