/*
 * Describes one network placement read by Gson and derives its unit keys, display name and parsed
 * settings. The settings text is parsed on the first toJson call and kept until reset, and
 * equality uses only network and label.
 */
package com.velvovik.internal.mediation

import com.velvovik.mediation.NetworkInfo
import com.velvovik.mediation.UnitSettings
import com.cleversolutions.ads.AdSize2
import com.google.gson.annotations.SerializedName
import org.json.JSONException

internal class MediationNetworkInfo(
    @SerializedName("net")
    private var network: String = "",

    @SerializedName("label")
    private var label: String = "",

    @SerializedName("settings")
    private var settings: String = "",

    @SerializedName("lvl")
    private var level: Int = 0
) : NetworkInfo {

    override val key: String
        get() = network

    /**
     * Builds the key from the network parameter, not the network field. Banners with a size return
     * straight out of the function: for network X, height 250 with allowMrec gives banner_XMREC,
     * height 90 with allowBanner and at least leaderboard width gives banner_XLEAD, height 50
     * gives banner_X, and smaller or null sizes give null.
     */
    override fun buildKey(
        network: String,
        adType: Int,
        size: AdSize2?,
        allowMrec: Boolean,
        allowBanner: Boolean
    ): String? {
        val pref: String? = when (adType) {
            1 -> {
                if (size != null) {
                    return when {
                        allowMrec && size.height > 249 -> {
                            "banner_${network}MREC"
                        }
                        allowBanner && size.height > 89
                                && size.width >= AdSize2.LEADERBOARD.width -> {
                            "banner_${network}LEAD"
                        }
                        size.height > 49 -> "banner_$network"
                        else -> null
                    }
                }
                null
            }
            2 -> "inter_"
            4 -> "reward_"
            8 -> "native_"
            64 -> "openapp_"
            // Native flag combined with the banner flag
            else -> if ((adType and 8) == 8 && (adType and 8.inv()) == 1) "banner_native_" else null
        }
        // Other types are prefix plus network, so adType 2 gives inter_X; of the remaining flags
        // only 9 passes the combined check, and anything else yields null.
        return pref?.plus(network)
    }

    override val priority: Int
        get() = level

    override val name: String
        get() = if (label.isEmpty()) network else "${network}_$label"

    @Throws(JSONException::class)
    override fun toJson(): UnitSettings {
        var parsedSettings = parsedSettings
        if (parsedSettings == null) {
            parsedSettings = UnitSettings(settings)
            this.parsedSettings = parsedSettings
        }
        return parsedSettings
    }

    override fun reset() {
        parsedSettings = null
    }

    /**
     * Settings and level are ignored, so two entries that differ only in priority compare equal;
     * hashCode mixes the same two fields to match.
     */
    override fun equals(other: Any?): Boolean {
        return other is MediationNetworkInfo
                && network == other.network
                && label == other.label
    }

    override fun hashCode(): Int {
        var result = network.hashCode()
        result = 31 * result + label.hashCode()
        return result
    }

    override fun toString(): String {
        return name
    }

    private var parsedSettings: UnitSettings? = null
}
