// Stand-in for Ogury's com.ogury.ed.OguryBannerAdView, written from the SDK core's callers.
package com.ogury.ed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.ogury.core.OguryError;
import com.ogury.sdk.Ogury;

/**
 * A banner for one ad unit. A loaded banner is displayed once it is on screen; a tap on it is its
 * click.
 */
public class OguryBannerAdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private OguryBannerAdSize adSize;
    private OguryBannerAdListener listener;
    private boolean loaded;
    private boolean displayed;

    public OguryBannerAdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onAdClicked();
            }
        });
    }

    public void setAdUnit(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(OguryBannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setListener(OguryBannerAdListener listener) {
        this.listener = listener;
    }

    /** Loads a banner for the ad unit; before Ogury has started, or with no ad unit or size, the load fails. */
    public void loadAd() {
        OguryError error = !Ogury.isStarted()
                ? new OguryError(OguryError.SDK_INIT_NOT_CALLED, "Ogury has not started")
                : adUnitId == null || adUnitId.isEmpty() || adSize == null
                ? new OguryError(OguryError.LOAD_FAILED, adSize == null ? "No banner size is set" : "The ad unit id is empty")
                : null;
        loaded = false;
        displayed = false;
        mainHandler.post(() -> {
            loaded = error == null;
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onAdError(error);
                return;
            }
            listener.onAdLoaded();
            if (isAttachedToWindow()) {
                display();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            display();
        }
    }

    private void display() {
        if (!displayed && listener != null) {
            displayed = true;
            listener.onAdDisplayed();
        }
    }

    /** Frees the banner: its content is dropped and it takes no more clicks. */
    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        removeAllViews();
        loaded = false;
        listener = null;
    }
}
