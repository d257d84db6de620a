/*
 * Describes a mediation network entry by key, name and priority, and can serialize itself or build
 * a key for changed settings.
 */
package com.velvovik.mediation

import com.cleversolutions.ads.AdSize2
import org.json.JSONException

interface NetworkInfo {

    val key: String
    val name: String
    val priority: Int

    @Throws(JSONException::class)
    fun toJson(): UnitSettings

    fun buildKey(
        newName: String,
        newPriority: Int,
        newSize: AdSize2? = null,
        newCaching: Boolean = false,
        newInit: Boolean = false
    ): String?

    fun reset()
}
