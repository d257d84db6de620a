package com.velvovik.sdk.nativead

import android.graphics.drawable.Drawable
import android.net.Uri

/**
 * The parts of a native ad that a network fills in.
 */
abstract class UnifiedNativeAd {
    open var title: String? = null
    open var description: String? = null
    open var callToAction: String? = null
    open var domain: String? = null
    open var price: String? = null
    open var store: String? = null
    open var adLabel: String? = null
    open var installsText: String? = null
    open var icon: Drawable? = null
    open var iconUri: Uri? = null
    open var rating: Double? = null
}
