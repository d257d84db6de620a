/*
 * Provides an AdManager2 that does nothing. Every query returns false, and load, show, pause,
 * resume, destroy, refresh and the enable and callback setters ignore their arguments. Only the
 * manager ID and the owner are kept. The listeners list is created empty, and nothing in this
 * class adds to it or fires it.
 */
package com.velvovik.internal.impl

import android.app.Activity
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdEvent
import com.cleversolutions.ads.AdManager2
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.LastPageAd
import com.velvovik.sdk.base.ListenerList

internal class EmptyMediationManager(private val managerID: String) : AdManager2 {

    /**
     * Set by setOwner but never read within this class.
     */
    private var owner: LastPageAd? = null

    override val listeners = ListenerList<AdEvent>()

    override fun getManagerID() = managerID

    override fun setOwner(owner: LastPageAd?) {
        this.owner = owner
    }

    override fun show(activity: Activity, callback: AdCallback?) {}

    override fun setCallback(callback: AdCallback) {}

    override fun setEnabled(type: AdType, enabled: Boolean) {}

    override fun isEnabled(type: AdType): Boolean {
        return false
    }

    override fun isReady(): Boolean {
        return false
    }

    override fun isShowing(): Boolean {
        return false
    }

    override fun isLoading(): Boolean {
        return false
    }

    override fun load(activity: Activity, callback: AdCallback?) {}

    override fun pause() {}

    override fun resume() {}

    override fun destroy() {}

    override fun refresh() {}

}
