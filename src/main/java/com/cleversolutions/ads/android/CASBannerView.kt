package com.cleversolutions.ads.android

import android.content.Context
import android.util.AttributeSet
import com.velvovik.internal.impl.BannerView2
import com.cleversolutions.ads.AdManager2

/**
 * The banner view an app places, in code or in a layout (attribute bannerSize).
 */
open class CASBannerView : BannerView2 {

    constructor(context: Context, manager: AdManager2?) : super(context, manager)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
}
