package com.velvovik.internal

import android.app.Activity
import com.velvovik.internal.services.Services

/**
 * Hands the Activity the app starts the layer from to Services, which from then on tracks the
 * app's Activities.
 */
internal class ActivityInitTask(activity: Activity) : Runnable {

    private val activity by WeakDelegate(activity)

    override fun run() {
        activity?.let { Services.setLastActivity(it) }
    }
}
