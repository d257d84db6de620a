// Stand-in for Mintegral's com.mbridge.msdk.out.MBBannerView, written from the SDK core's callers.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.mbridge.msdk.MBridgeSDK;

/**
 * A banner for one unit. A loaded banner counts its impression once it is on screen; a tap on it
 * is its click.
 */
public class MBBannerView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MBridgeIds ids = new MBridgeIds();
    private BannerSize bannerSize;
    private String placementId;
    private String unitId;
    private BannerAdListener listener;
    private boolean loaded;
    private boolean impressionLogged;

    public MBBannerView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onClick(ids);
            }
        });
    }

    /** Sets the banner's size and unit; placementId may be null. */
    public void init(BannerSize bannerSize, String placementId, String unitId) {
        this.bannerSize = bannerSize;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /** Loads a banner for the unit set by init; no unit, or an SDK not started, fails the load. */
    public void load() {
        load(null, false);
    }

    /** Loads the banner the bid token won; an empty token fails the load. */
    public void loadFromBid(String token) {
        load(token, true);
    }

    private void load(String token, boolean fromBid) {
        String failure = MBridgeSDKFactory.getMBridgeSDK().getStatus() != MBridgeSDK.PLUGIN_LOAD_STATUS.COMPLETED
                ? "the Mintegral SDK is not initialised"
                : unitId == null || unitId.isEmpty() ? "the unit id is empty"
                : fromBid && (token == null || token.isEmpty()) ? "the bid token is empty" : null;
        loaded = false;
        impressionLogged = false;
        mainHandler.post(() -> {
            if (listener == null) {
                return;
            }
            if (failure != null) {
                listener.onLoadFailed(ids, "Mintegral banner load failed: " + failure);
                return;
            }
            loaded = true;
            listener.onLoadSuccessed(ids);
            if (isAttachedToWindow()) {
                logImpression();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            logImpression();
        }
    }

    private void logImpression() {
        if (!impressionLogged && listener != null) {
            impressionLogged = true;
            listener.onLogImpression(ids);
        }
    }

    /** Frees the banner: its content is dropped and the view can no longer be used. */
    public void release() {
        removeAllViews();
    }
}
