// Stand-in for HyprMX's com.hyprmx.android.sdk.banner.HyprMXBannerView, written from the SDK core's callers.
package com.hyprmx.android.sdk.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner view for one placement, sized to its banner size. Its listener declares no callback. */
public class HyprMXBannerView extends FrameLayout {
    private final String placementName;
    private HyprMXBannerListener listener;
    private boolean loaded;

    public HyprMXBannerView(Context context, AttributeSet attrs, String placementName, HyprMXBannerSize adSize) {
        super(context, attrs);
        this.placementName = placementName;
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(adSize.width * density));
        setMinimumHeight(Math.round(adSize.height * density));
    }

    public void setListener(HyprMXBannerListener listener) {
        this.listener = listener;
    }

    /** Loads a banner; a view with an empty placement name has none to load. */
    public void loadAd() {
        loaded = placementName != null && !placementName.isEmpty();
    }
}
