/*
 * Builds the consent dialog as a bottom sheet that cannot be cancelled or dragged and opens fully
 * expanded, and creates the consent platform. createDialog first builds a Material
 * BottomSheetDialog through reflection. If a class or method is missing, that throws, and
 * createDialog falls back to ConsentDialog with the same settings and layout. createPlatform
 * always returns a UMP-backed platform.
 */
package com.velvovik.internal.consent

import android.app.Dialog
import android.content.Context
import com.velvovik.sdk.android.R

object ConsentDialogFactory {
    fun createDialog(context: Context): Dialog {
        // Any Throwable is caught here, including ClassNotFoundException or NoSuchMethodException
        // when the Material library is absent or its API differs.
        return try {
            createBottomSheetDialog(context)
        } catch (ignored: Throwable) {
            ConsentDialog(context).apply {
                setCancelable(false)
                dismissWithAnimation = true
                setContentView(R.layout.cas_consent_layout)
                behavior.isDraggable = false
                // The same expanded state (3) that the reflective path sets.
                behavior.state = 3
            }
        }
    }

    fun createPlatform(context: Context): ConsentPlatform {
        return UmpConsentPlatform(context)
    }

    /**
     * Gets context and return BottomSheetDialog
     */
    @Throws(Throwable::class)
    private fun createBottomSheetDialog(context: Context): Dialog {
        val bottomSheetClass = Class.forName("com.google.android.material.bottomsheet.BottomSheetDialog")

        val bottomSheetDialog = bottomSheetClass.getConstructor(Context::class.java).newInstance(context) as Dialog

        bottomSheetClass.getMethod("setCancelable", Boolean::class.javaPrimitiveType)
            .invoke(bottomSheetDialog, false)
        bottomSheetClass.getMethod("setDismissWithAnimation", Boolean::class.javaPrimitiveType)
            .invoke(bottomSheetDialog, true)
        bottomSheetClass.getMethod("setContentView",Int::class.javaPrimitiveType)
            .invoke(bottomSheetDialog, R.layout.cas_consent_layout)

        // setDraggable and setState are looked up on the runtime class of the object that
        // getBehavior returns, so they resolve against the actual behavior type.
        val bottomSheetBehaviorObject = bottomSheetClass.getMethod("getBehavior")
            .invoke(bottomSheetDialog)
        val bottomSheetBehaviorClass = bottomSheetBehaviorObject.javaClass
        bottomSheetBehaviorClass.getMethod("setDraggable", Boolean::class.javaPrimitiveType)
            .invoke(bottomSheetBehaviorObject, false)
        // 3 is the expanded state
        bottomSheetBehaviorClass.getMethod("setState", Int::class.javaPrimitiveType)
            .invoke(bottomSheetBehaviorObject, 3)

        return bottomSheetDialog
    }
}
