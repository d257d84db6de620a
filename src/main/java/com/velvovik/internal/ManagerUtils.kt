package com.velvovik.internal

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import com.velvovik.internal.impl.ManagerImpl
import com.cleversolutions.ads.AdSettings
import com.cleversolutions.ads.AdSize2
import com.cleversolutions.ads.api.AdsEntry

internal object ManagerUtils {

    /**
     * The message the app gets for an error code.
     */
    fun errorMessage(code: Int): String = when (code) {
        2 -> "No internet connection detected"
        3 -> "No Fill"
        6 -> "Invalid configuration"
        1001 -> "Ad are not ready"
        1002 -> "Manager is disabled or not initialized"
        1004 -> "Reached cap for user"
        2001 -> "Interval between impressions has not yet passed"
        2002 -> "Another ad is already displayed"
        2003 -> "Application is paused"
        else -> "Internal error"
    }

    /**
     * The time in ms over which automatic loads retry: 10 s for each step of the load mode.
     */
    fun autoloadInterval(settings: AdSettings): Int = (settings.loadMode + 1) * 10000

    @Throws(PackageManager.NameNotFoundException::class)
    fun getActivityInfo(activity: Activity): ActivityInfo =
        activity.packageManager.getActivityInfo(activity.componentName, 0)

    /**
     * A manager's config is kept per ID and per layer version.
     */
    fun getConfigKey(manager: ManagerImpl): String = manager.appId + "_" + AdsEntry.getVersion()

    /**
     * One bit per kind of banner size: 1 banner, 2 leaderboard, 4 medium rectangle, 8 adaptive.
     */
    fun getSizeFlag(size: AdSize2): Int = when {
        size.isFullWidth() -> 8
        size.closestStandard() == AdSize2.MEDIUM_RECTANGLE -> 4
        size.closestStandard() == AdSize2.LEADERBOARD -> 2
        else -> 1
    }
}
