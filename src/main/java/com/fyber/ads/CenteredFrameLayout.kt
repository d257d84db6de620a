/*
 * Provides a FrameLayout that sets CENTER gravity on the layout params it converts for children
 * and, when given a nonzero height, measures itself to exactly the size its parent offers.
 */
package com.fyber.ads

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class CenteredFrameLayout(context: Activity) : FrameLayout(context) {

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        val lp = super.generateLayoutParams(lp) as FrameLayout.LayoutParams
        lp.gravity = Gravity.CENTER
        return lp
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val screenWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val screenHeight = View.MeasureSpec.getSize(heightMeasureSpec)

        // Example: an AT_MOST 1080 by 1920 spec becomes EXACTLY 1080 by 1920, so the frame fills
        // that space; a height of 0 passes the original specs through unchanged.
        if (screenHeight > 0) {
            // Forces view to be on the middle of screen
            val newWidthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY)
            val newHeightSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.EXACTLY)
            super.onMeasure(newWidthSpec, newHeightSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }

    }
}
