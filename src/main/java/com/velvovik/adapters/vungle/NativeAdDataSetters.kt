/*
 * Extension setters that each assign one NativeAdData property, so Vungle content code can pass
 * them as function references; null clears the property.
 */
package com.velvovik.adapters.vungle

import android.net.Uri
import com.velvovik.mediation.NativeAdData

/**
 * Setters of NativeAdData's parts, for the Vungle content's function references.
 */
internal fun NativeAdData.setTitle(value: String?) {
    title = value
}

internal fun NativeAdData.setDescription(value: String?) {
    description = value
}

internal fun NativeAdData.setCallToAction(value: String?) {
    callToAction = value
}

internal fun NativeAdData.setDomain(value: String?) {
    domain = value
}

/**
 * ManagerUtils.fillNativeView loads this Uri only when the data has no icon drawable.
 */
internal fun NativeAdData.setIconUri(value: Uri?) {
    iconUri = value
}
