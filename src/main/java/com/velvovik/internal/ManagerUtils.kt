package com.velvovik.internal

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velvovik.internal.impl.HandlerThreadFactory
import com.velvovik.internal.impl.ManagerImpl
import com.velvovik.mediation.NativeAdData
import com.velvovik.sdk.base.AdsExecutor
import com.velvovik.sdk.nativead.NativeAdView
import com.cleversolutions.ads.AdSettings
import com.cleversolutions.ads.AdSize2
import com.cleversolutions.ads.api.AdsEntry
import java.lang.ref.WeakReference
import java.net.URL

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

    /**
     * Lays data's parts out in view, in a column: the ad choices in the corner, the icon, title,
     * text and sponsor, the media where size has room for it (a medium rectangle), and the call to
     * action. A text longer than data.maxTextLength is cut, unless that is 0. The title, icon,
     * media and call to action are the clickable views. Throws NoSuchElementException when the ad
     * has no title, text or media to show.
     */
    fun fillNativeView(view: NativeAdView, data: NativeAdData, size: AdSize2) {
        val context = view.context
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        data.createAdView(context)?.let {
            val choices = FrameLayout(context).apply { addView(it) }
            column.addView(choices, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 0f).apply {
                gravity = Gravity.END
            })
            view.adChoicesView = choices
        }
        val iconUri = data.iconUri
        if (data.icon != null || iconUri != null) {
            val icon = ImageView(context)
            data.icon?.let { icon.setImageDrawable(it) } ?: loadImage(iconUri!!, icon)
            column.addView(icon)
            view.iconView = icon
            view.clickableViews.add(icon)
        }
        data.title?.let { column.addView(TextView(context).apply { text = it }.also(view.clickableViews::add)) }
        val description = data.description?.let {
            if (data.maxTextLength > 0 && it.length > data.maxTextLength) it.take(data.maxTextLength) + "…" else it
        }
        description?.let { column.addView(TextView(context).apply { text = it }) }
        data.domain?.let { column.addView(TextView(context).apply { text = it }) }
        val media = if (size.height >= AdSize2.MEDIUM_RECTANGLE.height) data.createImageView(context) else null
        if (media != null) {
            val slot = FrameLayout(context).apply { addView(media, MATCH_PARENT, MATCH_PARENT) }
            column.addView(slot, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            view.mediaView = slot
            view.clickableViews.add(media)
        }
        if (data.title == null && description == null && media == null) {
            throw NoSuchElementException("The native ad has no title, text or media for $size")
        }
        data.callToAction?.let { column.addView(Button(context).apply { text = it }.also(view.clickableViews::add)) }
        view.addView(column, MATCH_PARENT, MATCH_PARENT)
    }

    /**
     * Shows the image at uri in view: a web image once it is downloaded, on a thread of its own;
     * other URIs (content, file, resource) at once. An image that cannot be read leaves view empty.
     */
    fun loadImage(uri: Uri, view: ImageView) {
        if (uri.scheme != "http" && uri.scheme != "https") {
            view.setImageURI(uri)
            return
        }
        val target = WeakReference(view)
        HandlerThreadFactory().newThread {
            val bitmap = try {
                URL(uri.toString()).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
            if (bitmap != null) AdsExecutor.post { target.get()?.setImageBitmap(bitmap) }
        }.start()
    }
}
