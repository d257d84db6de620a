/*
 * A view leaves its ViewGroup parent; without one, nothing happens.
 */
package com.velvovik.internal

import android.view.View
import android.view.ViewGroup

fun View.detachFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}
