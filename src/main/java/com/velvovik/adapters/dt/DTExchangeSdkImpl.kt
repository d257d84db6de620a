/*
 * Sets up the FairBid SDK for DTExchangeAdapter. initialize first copies user info and privacy
 * values into UserInfo, then swaps scanned network adapters for stubs and writes test-suite
 * preferences, and only then starts FairBid in a posted task. User-info and injection errors only
 * produce warnings, so setup goes on; an error in the posted start is passed to
 * adapter.onInitialized as a string.
 */
package com.velvovik.adapters.dt

import com.velvovik.adapters.DTExchangeAdapter
import com.velvovik.mediation.PrivacySettings
import com.velvovik.sdk.base.TaskScheduler
import com.cleversolutions.ads.api.AdsEntry
import com.fyber.FairBid
import com.fyber.fairbid.internal.Logger
import com.fyber.fairbid.user.Gender
import com.fyber.fairbid.user.UserInfo
import java.util.Calendar

internal class DTExchangeSdkImpl : DTExchangeSdk {

    override fun setMuted(mute: Boolean) {
    }
    override fun updatePrivacy(settings: PrivacySettings) {
    }

    override fun setDebugMode(enabled: Boolean) {
        Logger.setDebugLogging(enabled)
    }

    private fun applyUserInfo() {
        val settings = AdsEntry.settings
        // Gender values other than 1 and 2 leave the gender unset.
        when (settings.gender) {
            1 -> UserInfo.setGender(Gender.MALE)
            2 -> UserInfo.setGender(Gender.FEMALE)
        }
        if (settings.location != null) {
            UserInfo.setLocation(settings.location)
        }

        // Age becomes an approximate birth date: for an age of 30 the date moves 30 years back and
        // its month and day fields are cleared; an age of 0 or less sets nothing.
        if (settings.age > 0) {
            val localDate = Calendar.getInstance()
            localDate.add(Calendar.YEAR, -settings.age)
            localDate.clear(Calendar.MONTH)
            localDate.clear(Calendar.DAY_OF_MONTH)
            UserInfo.setBirthDate(localDate.time)
        }
    }

    override fun initialize(adapter: DTExchangeAdapter) {
        val activity = adapter.contextService.activity
        try {
            applyUserInfo()
        } catch (e: Throwable) {
            adapter.warning("Set User info failed: $e")
        }
        // Privacy is applied outside any try, so an exception here leaves initialize before
        // injection or start.
        applyPrivacySettings(adapter)

        try {
            // Injection runs before the start is posted, so the adapter overrides are already in
            // place when FairBid starts.
            DTExchangeUtils.injectAdapters(activity.applicationContext)
        } catch (t: Throwable) {
            adapter.warning("DT Inject failed: Disable Not Connected Adapters: $t")
        }

        DTExchangeUtils.recordTestSuiteState(activity)

        // The adapter is passed as the FairBid listener; in this method only failures call
        // onInitialized.
        TaskScheduler.post {
            try {
                FairBid.configureForAppId(adapter.appID).e().withFairBidListener(adapter).run {
                    // In test mode one extra builder step runs before start; when COPPA is
                    // reported as true for DTExchange, two further steps run.
                    if (adapter.settings.isTestMode) {
                        g()
                    }
                    if (adapter.privacySettings.getCOPPA("DTExchange") == true) {
                        f()
                        a(true)
                    }
                    start(activity)
                }
            } catch (e: Throwable) {
                adapter.onInitialized(e.toString())
            }
        }
    }

    override fun isSdkAvailable(): Boolean = FairBid.a()

    /**
     * The CCPA status is passed unconditionally, while the TCF string and GDPR consent are set
     * only when they are non-null, and the user id only when it is non-empty.
     */
    override fun applyPrivacySettings(adapter: DTExchangeAdapter) {
        val context = adapter.contextService.context
        with(adapter.privacySettings) {
            UserInfo.setIabUsPrivacyString(
                getCCPAStatus("DTExchange"),
                context
            )
            getIABTCString("DTExchange")?.let {
                UserInfo.setGdprConsentString(it, context)
            }
            getGDPRConsent("DTExchange")?.let {
                UserInfo.setGdprConsent(it, context)
            }
        }
        if (adapter.userID.isNotEmpty())
            UserInfo.setUserId(adapter.userID)
    }
}
