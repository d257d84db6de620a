package com.velvovik.adapters

import com.velvovik.mediation.NetworkInfo
import com.cleversolutions.ads.AdSize2
import org.json.JSONException

/**
 * The network's setting for an ad type (and banner size). A size too small for a banner is a
 * format the network does not serve; a missing setting throws JSONException.
 */
@Throws(JSONException::class)
internal fun NetworkInfo.setting(net: String, type: Int, size: AdSize2? = null): String =
    toJson().getString(buildKey(net, type, size, true, true) ?: throw NotImplementedError())
