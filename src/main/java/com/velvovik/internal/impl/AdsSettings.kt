/*
 * Holds the SDK's ad settings. Privacy values pass straight to Services.getPrivacy() and are saved
 * there under their own keys. Intervals and load mode live in fields where -1 means unset, and
 * their getters supply defaults. applyRemoteSettings merges the remote config, values set locally
 * and stored preferences, writing local values out or reading stored ones back in. Debug logs are
 * emitted only while Services reports debug mode.
 */
package com.velvovik.internal.impl

import android.util.Log
import com.velvovik.internal.ErrorLogger
import com.velvovik.internal.content.FullscreenContent
import com.velvovik.internal.services.AdFlagStore
import com.velvovik.internal.services.Services
import com.cleversolutions.ads.AdSettings

internal class AdsSettings : AdSettings {

    /**
     * Assignment is accepted only before Services is initialized; a later one is logged and
     * dropped.
     */
    override var testDeviceIds: Set<String> = HashSet()
        set(value) {
            if (Services.isInitialized()) {
                Log.e("CAS.AI",
                    "Test device IDs cannot be applied " +
                            "after initialization MediationManager!")
            } else field = value
        }

    /**
     * null means never set, which the getter treats as allowed.
     */
    private var allowInterForRewarded: Boolean? = null
    /**
     * -1 marks these as unset, so the getters return defaults and applyRemoteSettings may load
     * stored values.
     */
    private var bannerIntervalValue = -1
    private var interIntervalValue = -1
    private var loadModeValue = -1

    override var gdprConsent: Int
        get() = Services.getPrivacy().getGdpr()
        set(value) {
            if (Services.isDebugMode()) {
                Log.println(
                    Log.DEBUG, "CAS.AI", "AdsSettings: " + StringBuilder("GDPR User consent ").append(
                        when (value) {
                            0 -> "undefined"
                            1 -> "accepted"
                            2 -> "denied"
                            else -> "$value (Invalid value ignored)"
                        }).toString()
                )
            }
            // Values outside 0..2 are logged as invalid in debug mode but never stored.
            if (value in 0..2) {
                Services.getPrivacy().setGdpr(value)
                Services.getPrivacy().save(value, "privacy_gdpr")
            }
        }

    override var ccpaOptOut: Int
        get() = Services.getPrivacy().getCcpa()
        set(value) {
            if (Services.isDebugMode()) {
                Log.println(
                    Log.DEBUG,
                    "CAS.AI",
                    "AdsSettings: " + StringBuilder("CCPA User opt ").append(
                        when (value) {
                            0 -> "undefined"
                            1 -> "OUT sale"
                            2 -> "IN sale"
                            else -> "$value (Invalid value ignored)"
                        }
                    ).toString()
                )
            }
            if (value in 0..2) {
                Services.getPrivacy().setCcpa(value)
                Services.getPrivacy().save(value, "privacy_ccpa")
            }
        }

    override var taggedAudience: Int
        get() = Services.getPrivacy().getTagged()
        set(value) {
            if (Services.isDebugMode()) {
                Log.println(
                    Log.DEBUG,
                    "CAS.AI",
                    "AdsSettings: " + StringBuilder("Tagged Audience = ").append(
                        when (value) {
                            0 -> "Undefined"
                            1 -> "Children"
                            2 -> "NOT Children"
                            else -> "$value (Invalid value ignored)"
                        }).toString()
                )
            }
            if (value in 0..2) {
                Services.getPrivacy().setTagged(value)
                Services.getPrivacy().save(value, "privacy_tagged")
            }
        }

    override var isMuted = false
        get
        set(value) {
            // Assigning the current value returns early, so the mute controller is not called
            // again.
            if (field == value) return
            field = value
            Services.getMuteController().setMuted(value)
            if (Services.isDebugMode()) {
                Log.println(Log.DEBUG, "CAS.AI", "AdsSettings: " + "Mute = $value")
            }
        }

    override var debugVerboseLogs: Boolean
        get() = Services.isDebugMode()
        set(value) {
            // The debug check reads the new verbose state, so turning logs off suppresses its own
            // log line.
            Services.setVerbose(value)
            if (Services.isDebugMode()) {
                Log.println(
                    Log.DEBUG,
                    "CAS.AI", "AdsSettings: " + "Debug Verbose logs = $value"
                )
            }
        }

    override var loadMode: Int
        get() = if (loadModeValue < 0) 2 else loadModeValue
        set(value) {
            // Stored without a range check; the getter returns 2 only while the stored value is
            // negative.
            loadModeValue = value
            if (Services.isDebugMode()) {
                Log.println(
                    Log.DEBUG, "CAS.AI", "AdsSettings: " + StringBuilder("Loading mode = ").append(
                        if (value == 5) "Manual" else "Auto cache $value"
                    ).toString()
                )
            }
        }

    override fun isAllowInterForRewarded(): Boolean {
        // true both when allowed and when never set.
        return allowInterForRewarded != false
    }

    override fun setAllowInterForRewarded(allow: Boolean) {
        allowInterForRewarded = allow
    }

    override var interstitialInterval: Int
        get() = if (interIntervalValue < 0) 0
        else interIntervalValue
        set(value) {
            // Zero or negative input is stored as 0, so the value no longer counts as unset.
            interIntervalValue = if (value <= 0) 0 else value
            if (Services.isDebugMode()) {
                Log.println(Log.DEBUG, "CAS.AI",
                    "AdsSettings: " + "Interstitial interval = $interIntervalValue")
            }
        }

    override var bannerRefreshInterval: Int
        get() = if (bannerIntervalValue < 0) 30
        else bannerIntervalValue
        set(value) {
            // Setting 0 makes the getter return 0, not the default 30, which applies only while
            // the field is still -1.
            bannerIntervalValue = if (value <= 0) 0 else value
            if (Services.isDebugMode()) {
                Log.println(Log.DEBUG, "CAS.AI",
                    "AdsSettings: " + "Banner refresh interval = $bannerIntervalValue")
            }
        }

    override fun restartInterstitialTimer() {
        if (Services.isDebugMode()) {
            Log.println(
                Log.DEBUG, "CAS.AI", "AdsSettings: Restart Interstitial interval timer"
            )
        }
        // Resets the shared last-shown timestamp that FullscreenContent keeps, so the interval
        // counts from now.
        FullscreenContent.lastShownTime.set(System.currentTimeMillis())
    }

    /**
     * Call after manager.config is available. A remote value above -1 wins; otherwise a locally
     * set value is written to preferences, or a stored value, -1 if absent, is read back.
     */
    fun applyRemoteSettings(manager: ManagerImpl) {
        // Without a context nothing is merged or stored.
        val context = Services.getContextService().getContextOrNull() ?: return
        try {
            val storage = AdFlagStore.getPreferences(context)
            val editor = storage.edit()
            val remote = manager.config

            val banner = remote.bannerInterval
            // The remote value goes through the setter, so it is clamped and logged but not
            // written to preferences. With remote -1 and a local 45, 45 is stored under
            // pref_banner_refresh.
            if (banner > -1) {
                bannerRefreshInterval = banner
                if (Services.isDebugMode()) {
                    Log.println(
                        Log.DEBUG, "CAS.AI", "AdsSettings [Remote Settings] " + StringBuilder("Banner Ads refresh interval changed to ").append(remote.bannerInterval).append(" sec").toString())
                }
            } else if (bannerIntervalValue > -1) {
                editor.putInt("pref_banner_refresh", bannerIntervalValue)
            } else {
                // Assigned to the field directly, so the setter's clamping and logging are
                // skipped.
                bannerIntervalValue = storage.getInt("pref_banner_refresh", -1)
            }

            val interInterval = remote.interstitialInterval
            // Follows the same three-way choice as the banner interval above.
            if (interInterval > -1) {
                interstitialInterval = interInterval
                if (Services.isDebugMode()) {
                    Log.println(
                        Log.DEBUG,
                        "CAS.AI",
                        "AdsSettings [Remote Settings] " + StringBuilder("Interstitial Ads interval changed to ").append(
                            remote.interstitialInterval
                        ).append(" sec").toString()
                    )
                }
            } else if (interIntervalValue > -1) {
                editor.putInt("pref_inter_interval", interIntervalValue)
            } else {
                interIntervalValue = storage.getInt("pref_inter_interval", -1)
            }

            // Load mode has no remote value, so only the local-or-stored choice applies.
            if (loadModeValue > -1) {
                editor.putInt("pref_load_mode", loadModeValue)
            } else {
                loadModeValue = storage.getInt("pref_load_mode", -1)
            }

            var allowInter = allowInterForRewarded
            if (allowInter == null) {
                // Reading only when the key exists keeps the field null, which the getter treats
                // as allowed.
                if (storage.contains("pref_allow_inter_for_rew")) {
                    allowInter = storage.getBoolean("pref_allow_inter_for_rew", false)
                }
            } else {
                editor.putBoolean("pref_allow_inter_for_rew", allowInter)
            }
            if (allowInter != null) {
                allowInterForRewarded = allowInter
            }

            // All puts in this method are committed together through the editor's apply.
            editor.apply()

        } catch (t: Throwable) {
            // Any failure is logged, and fields already changed above keep their new values.
            ErrorLogger.logError(t, "Edit CAS Prefs failed: ", "CAS.AI", t)
        }
    }
}
