/*
 * Hosts banner ads inside a caller-supplied ViewGroup by reacting to banner callbacks. When a
 * banner loads, it is detached from any parent that can remove views. When it is shown, it is
 * added to the held view. Load therefore clears the way for show, because Android refuses to add a
 * view that still has a parent.
 */
package com.fyber.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.fyber.fairbid.ads.banner.internal.BannerView;

import kotlin.jvm.internal.Intrinsics;

public final class BannerContainer implements com.fyber.ads.BannerCallback2 {

    /**
     * Receives each shown banner; it is set once in the constructor.
     */
    public final ViewGroup userView;

    /**
     * Create a new Container instance using the provided [userView] as the parent.
     * @param userView the View to render the result into.
     */
    public BannerContainer(ViewGroup userView) {
        Intrinsics.checkNotNullParameter(userView, "userView");
        this.userView = userView;
    }

    @Override
    public final void onAdLoaded(BannerView bannerView) {
        Intrinsics.checkNotNullParameter(bannerView, "bannerView");
            ViewManager viewManager;

            ViewParent parent = bannerView.getParent();
            // A parent that is not a ViewManager, or no parent at all, leaves the banner where it
            // is.
            if (parent instanceof ViewManager) {
                viewManager = (ViewManager) parent;
            } else {
                viewManager = null;
            }

            if (viewManager != null) {
                viewManager.removeView(bannerView);
            }
    }

    @Override
    public final void onAdClicked(
            BannerView bannerView
    ) {
            // Clicks need no layout change, so only the argument check runs.
            Intrinsics.checkNotNullParameter(bannerView, "bannerView");
    }

    @Override
    public final void onAdShown(
            BannerView bannerView,
            Activity activity
    ) {
        Intrinsics.checkNotNullParameter(bannerView, "bannerView");
        Intrinsics.checkNotNullParameter(activity, "activity");

            // -1 is MATCH_PARENT for both width and height, and gravity 1 centers the banner
            // horizontally.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            layoutParams.gravity = 1;

            userView.addView(bannerView, layoutParams);
    }
}
