package com.velvovik.internal.consent

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.velvovik.internal.services.Services

/**
 * The consent dialog's window when the Material library is absent: a plain Dialog laid out as a
 * bottom sheet across the screen's width, with the settings Material's BottomSheetDialog takes.
 */
internal class SheetDialog(context: Context) : Dialog(context) {

    /**
     * The sheet slides in and out from the bottom.
     */
    var dismissWithAnimation = false

    val behavior = Behavior()

    /**
     * A plain dialog is neither dragged nor collapsed: it always shows the whole sheet, the
     * expanded state (3).
     */
    class Behavior {
        var isDraggable = false
        var state = 3
    }

    override fun onStart() {
        super.onStart()
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (dismissWithAnimation) setWindowAnimations(android.R.style.Animation_InputMethod)
        }
    }
}

internal fun ConsentDialog(context: Context) = SheetDialog(context)

/**
 * The app's privacy policy, given to the builder as the custom parameter "privacyPolicyUrl".
 */
internal val ConsentPlatform.privacyPolicyUrl: String?
    get() = Services.getMetaData("privacyPolicyUrl")
