/*
 * Wraps an inner FrameLayout that receives the XML attributes and all child views, while the outer
 * layout is created without them. addView, removeView and removeAllViews redirect to that
 * container. attachContainer can insert another ViewGroup between the outer view and the
 * container, and resetContainer or removeAllViews undoes this. Selected state is set 2000 ms after
 * window attachment, and wrap-content params are logged with a stack trace but still applied.
 */
package com.velvovik.internal.impl

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvovik.internal.detachFromParent
import com.velvovik.sdk.base.AdsExecutor

abstract class NativeContainerView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : FrameLayout(context, null, 0) {

    /**
     * Only API 21 and later accept defStyleRes, so older versions build the container without it.
     */
    private val container = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        FrameLayout(context, attrs, defStyleAttr, defStyleRes)
    } else {
        @Suppress("DEPRECATION")
        FrameLayout(context, attrs, defStyleAttr)
    }

    init {
        @Suppress("LeakingThis")
        super.addView(container)
    }

    /**
     * Clears the click listener and all direct children, then frees the container from any parent
     * so the caller can reparent it.
     */
    fun resetContainer(): ViewGroup {
        setOnClickListener(null)
        super.removeAllViews()
        container.detachFromParent()
        return container
    }

    fun attachContainer(newContainer: ViewGroup) {
        newContainer.detachFromParent()
        newContainer.addView(resetContainer(), -1, ViewGroup.LayoutParams(-1, -1))
        super.addView(newContainer, -1, generateDefaultLayoutParams())
    }

    /**
     * The first direct child, or the container itself, goes into the outer view; every other child
     * goes into the container.
     */
    final override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (super.getChildCount() == 0 || container == child) {
            super.addView(child, index, params)
        } else {
            container.addView(child, index, params)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AdsExecutor.TaskScheduler.postDelayed(2000) {
            isSelected = true
        }
    }

    /**
     * When the container sits inside a wrapper from attachContainer, the wrapper is dropped and
     * the container is restored as a direct child.
     */
    final override fun removeAllViews() {
        setOnClickListener(null)
        container.removeAllViews()
        if (indexOfChild(container) < 0) {
            super.removeAllViews()
            container.detachFromParent()
            addView(container, -1, generateDefaultLayoutParams())
        }
    }

    /**
     * Removing the container while it is wrapped also removes its wrapper from this view.
     */
    final override fun removeView(view: View) {
        if (view != container) {
            container.removeView(view)
            return
        }
        val viewParent = view.parent as? ViewGroup ?: return
        if (viewParent == this) {
            super.removeView(view)
        } else {
            viewParent.removeView(view)
            super.removeView(viewParent)
        }
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        if (params != null && (params.height == ViewGroup.LayoutParams.WRAP_CONTENT
                    || params.width == ViewGroup.LayoutParams.WRAP_CONTENT)) {
            Error().let {
                Log.e("CAS.AI", "Native View does not support LayoutParams" +
                        ".WRAP_CONTENT size.: ${it::class.java.name}", it)
            }
        }
        super.setLayoutParams(params)
    }
}
