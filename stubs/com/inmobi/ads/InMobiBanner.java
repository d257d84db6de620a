// Stand-in for InMobi's com.inmobi.ads.InMobiBanner, written from the SDK core's callers.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.inmobi.sdk.InMobiSdk;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A banner view for one placement, loaded from bid markup. A loaded banner makes its impression once it is in a
 * window, and a click on it is an ad click. Callbacks reach the listener on the main thread.
 */
public class InMobiBanner extends FrameLayout {
    private final long placementId;
    private BannerAdEventListener listener;
    private final Map<String, String> extras = new HashMap<>();
    private boolean autoRefresh = true;
    private boolean loaded;
    private boolean impressed;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onAdClicked(this, Collections.emptyMap());
            }
        });
    }

    public void setExtras(Map<String, String> extras) {
        this.extras.clear();
        this.extras.putAll(extras);
    }

    /** The stand-in never refreshes a banner by itself, so this only records the setting. */
    public void setEnableAutoRefresh(boolean enabled) {
        autoRefresh = enabled;
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /** Loads the banner in markup; an SDK not started, a placement id below 1 or empty markup is an invalid request. */
    public void load(byte[] markup) {
        runOnMain(() -> {
            if (listener == null) {
                return;
            }
            if (!InMobiSdk.isSDKInitialized()) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID,
                        "The SDK is not initialised"));
            } else if (placementId < 1) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID,
                        "Invalid placement id " + placementId));
            } else if (markup == null || markup.length == 0) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID,
                        "The ad markup is empty"));
            } else {
                loaded = true;
                impressed = false;
                listener.onAdLoadSucceeded(this, new AdMetaInfo());
                recordImpressionIfVisible();
            }
        });
    }

    /** Releases the banner: it shows nothing and reports nothing more. */
    public void destroy() {
        loaded = false;
        listener = null;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        recordImpressionIfVisible();
    }

    private void recordImpressionIfVisible() {
        if (loaded && !impressed && isAttachedToWindow() && listener != null) {
            impressed = true;
            listener.onAdImpression(this);
        }
    }

    private static void runOnMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
