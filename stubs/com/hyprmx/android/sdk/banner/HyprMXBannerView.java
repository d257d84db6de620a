// Stand-in for HyprMX's com.hyprmx.android.sdk.banner.HyprMXBannerView, written from the SDK core's callers.
package com.hyprmx.android.sdk.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.hyprmx.android.sdk.core.HyprMX;
import com.hyprmx.android.sdk.utility.HyprMXErrors;

/**
 * A banner view for one placement, sized to its banner size. Callbacks reach its listener on the main thread; a
 * click on a loaded banner is an ad click.
 */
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
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onAdClicked(this);
            }
        });
    }

    public void setListener(HyprMXBannerListener listener) {
        this.listener = listener;
    }

    /** Loads a banner; a view with an empty placement name, or of an SDK not initialised, has none to load. */
    public void loadAd() {
        loaded = placementName != null && !placementName.isEmpty() && HyprMX.INSTANCE.isInitialized();
        boolean success = loaded;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (success) {
                listener.onAdLoaded(this);
            } else {
                listener.onAdFailedToLoad(this, HyprMX.INSTANCE.isInitialized() ? HyprMXErrors.INVALID_PLACEMENT
                        : HyprMXErrors.SDK_NOT_INITIALIZED);
            }
        });
    }
}
