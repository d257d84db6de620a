package com.velvovik.internal.services

import android.app.Activity
import com.velvovik.internal.impl.ManagerImpl
import com.cleversolutions.ads.AdCallback

/**
 * While set, shows an interstitial of manager each time the app comes back from the background,
 * and callback hears that ad's events.
 */
internal class ActiveService(val manager: ManagerImpl, private val callback: AdCallback) {

    @Volatile
    private var skipNext = false

    @Volatile
    private var released = false

    fun onAppReturned(activity: Activity) {
        if (released) return
        if (skipNext) {
            skipNext = false
            return
        }
        manager.showInterstitial(activity, callback)
    }

    /**
     * The next return of the app shows nothing.
     */
    fun hide() {
        skipNext = true
    }

    /**
     * An ad just closed. That is no return from the background, and the next return shows an ad
     * as any other does.
     */
    fun stop() {
    }

    fun release() {
        released = true
    }
}
