// Stand-in for Vungle's com.vungle.warren.NativeAdLayout, written from the mediation layer's callers.
package com.vungle.warren;

import android.content.Context;
import android.widget.FrameLayout;

/** The layout a native ad is bound to; while lifecycle management is on, leaving its window finishes the ad. */
public class NativeAdLayout extends FrameLayout {
    /** Set by NativeAd.registerViewForInteraction. */
    NativeAd nativeAd;
    private boolean lifeCycleManaged = true;

    public NativeAdLayout(Context context) {
        super(context);
    }

    /** With true, the owner calls finishNativeAd() itself. */
    public void disableLifeCycleManagement(boolean disable) {
        lifeCycleManaged = !disable;
    }

    public void renderNativeAd() {
        if (nativeAd != null) {
            nativeAd.onRendered();
        }
    }

    /** Unbinds the ad from this layout. */
    public void finishNativeAd() {
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lifeCycleManaged) {
            finishNativeAd();
        }
    }
}
