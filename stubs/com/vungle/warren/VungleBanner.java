// Stand-in for Vungle's com.vungle.warren.VungleBanner, written from the SDK core's and the mediation layer's callers.
package com.vungle.warren;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A loaded banner as a view. It renders when renderAd() is called or, while lifecycle management is on, when it is
 * attached to a window; rendering starts it and records its impression. Callbacks reach callback on the main thread.
 */
public class VungleBanner extends FrameLayout {
    private final String placementId;
    private final PlayAdCallback callback;
    private boolean lifeCycleManaged = true;
    private boolean rendered;
    private boolean clicked;
    private boolean destroyed;

    VungleBanner(Context context, String placementId, PlayAdCallback callback) {
        super(context);
        this.placementId = placementId;
        this.callback = callback;
        setOnClickListener(v -> {
            if (rendered && !destroyed) {
                clicked = true;
                callback.onAdClick(placementId);
            }
        });
    }

    /** With true, the owner renders the banner and sets its visibility itself. */
    public void disableLifeCycleManagement(boolean disable) {
        lifeCycleManaged = !disable;
    }

    public void setAdVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /** Renders the banner once: it starts and is viewed. */
    public void renderAd() {
        if (rendered || destroyed) {
            return;
        }
        rendered = true;
        Vungle.post(() -> {
            callback.onAdStart(placementId);
            callback.onAdViewed(placementId);
        });
    }

    /** Ends the banner and takes it out of its layout; a rendered banner reports its end. */
    public void destroyAd() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (rendered) {
            boolean wasClicked = clicked;
            Vungle.post(() -> {
                callback.onAdEnd(placementId, true, wasClicked);
                callback.onAdEnd(placementId);
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (lifeCycleManaged) {
            renderAd();
        }
    }
}
