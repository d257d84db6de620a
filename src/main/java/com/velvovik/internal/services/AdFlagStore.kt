package com.velvovik.internal.services

import android.content.Context
import android.content.SharedPreferences

/**
 * The mediation layer's own preferences file: the settings and privacy values kept between
 * sessions, the enabled ad types and every banner size flag ever used.
 */
internal object AdFlagStore {

    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("ads_mediation_prefs", Context.MODE_PRIVATE)

    fun saveEnabledTypes(storage: SharedPreferences, types: Int) {
        storage.edit().putInt("pref_enabled_types", types).apply()
    }

    /**
     * The flags are ORed into the stored ones, so sizes are only ever added.
     */
    fun addBannerSizes(storage: SharedPreferences, sizes: Int) {
        val stored = getBannerSizes(storage)
        if (stored or sizes != stored) storage.edit().putInt("pref_banner_sizes", stored or sizes).apply()
    }

    fun getBannerSizes(storage: SharedPreferences): Int = storage.getInt("pref_banner_sizes", 0)
}
