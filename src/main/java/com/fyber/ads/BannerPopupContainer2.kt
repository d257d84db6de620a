/*
 * Shows a banner as an overlay on top of an activity's content and keeps it there as the screen
 * width changes. onAdShown stores the view and a weak reference to the activity, builds
 * wrap-content layout params, registers this object as a layout listener on the decor view and
 * adds the banner. onLayoutChange uses that stored state: on a width change it detaches the banner
 * and calls onAdShown again with the same activity. onAdLoaded detaches a banner that still has a
 * parent.
 */
package com.fyber.ads

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.FrameLayout
import com.fyber.fairbid.ads.banner.internal.BannerView
import com.fyber.fairbid.ads.banner.internal.InternalBannerOptions
import com.fyber.fairbid.internal.InsetCompat
import com.fyber.fairbid.internal.Logger
import java.lang.ref.WeakReference

/**
 * Adds the banner straight to the activity's content view and re-adds it
 * whenever the width of the activity's decor view changes.
 */

internal class BannerPopupContainer2(private val bannerOptions: InternalBannerOptions) :
    View.OnLayoutChangeListener, BannerCallback2 {
    private var bannerView: BannerView? = null
    /**
     * Held weakly so the container does not keep a finished activity alive; a cleared reference
     * stops a re-show in onLayoutChange.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Clears any old parent so the next addContentView gets a detached view, since Android throws
     * when adding a view that already has a parent.
     */
    override fun onAdLoaded(view: BannerView) {
        (view.parent as ViewManager?)?.let { viewManager ->
            viewManager.removeView(view)
            activityRef?.get()?.window?.decorView?.removeOnLayoutChangeListener(this@BannerPopupContainer2)
        }
    }

    override fun onAdShown(view: BannerView, activity: Activity) {
        bannerView = view
        activityRef = WeakReference(activity)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Example: a position of Gravity.BOTTOM gives CENTER_HORIZONTAL or BOTTOM, so the
            // banner is centred along the bottom edge.
            gravity = Gravity.CENTER_HORIZONTAL or bannerOptions.position
        }

        val configurationChanged = InsetCompat.isLayoutInDisplayCutoutShortEdges(activity.window)
        // Added on every show; onLayoutChange removes it before calling onAdShown again, so only
        // one registration stays active.
        activity.window.decorView.addOnLayoutChangeListener(this)
        // The top margin applies only to TOP banners in windows that draw into the display cutout,
        // keeping them below the inset.
        if (configurationChanged && bannerOptions.position == Gravity.TOP) {
            val topInset = InsetCompat.getTopInset(activity.window.decorView.rootView)
            layoutParams.setMargins(0, topInset, 0, 0)
        }
        activity.addContentView(view, layoutParams)
    }

    override fun onAdClicked(view: BannerView) {

    }

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // Only the width is compared, for example 1080 to 2340 on rotation; a change in height
        // alone leaves the banner in place.
        if (oldRight - oldLeft != right - left) {
            val bannerView = bannerView
            if (bannerView != null) {
                activityRef?.get()?.window?.decorView?.removeOnLayoutChangeListener(this)
                // Assumes the banner is still attached, because the cast fails if it has no
                // ViewGroup parent.
                val managedBanner = bannerView.parent as ViewGroup
                managedBanner.removeView(bannerView)

                activityRef?.get()?.let {
                    onAdShown(bannerView, it)
                } ?: Logger.error("DirectPopupContainer - The activity reference is null, unable to update the banner")
            }
        }
    }
}
