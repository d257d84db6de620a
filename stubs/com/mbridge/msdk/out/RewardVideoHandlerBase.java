// Stand-in: what the two handlers of Mintegral's com.mbridge.msdk.out (rewarded videos) share; not a class of the SDK.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.MBridgeSDK;

abstract class RewardVideoHandlerBase {
    private final Context context;
    private final String placementId;
    private final String unitId;
    private int muteState;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MBridgeIds ids = new MBridgeIds();
    private RewardVideoListener listener;
    boolean ready;

    RewardVideoHandlerBase(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    /** Sets whether the video plays muted (the SDK's mute constant, 1 muted, 2 not muted). */
    public void playVideoMute(int muteState) {
        this.muteState = muteState;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /** Loads an ad for the unit, from the bid token when bid; an empty unit id or token, or an SDK not started, fails the load. */
    void loadAd(boolean bid, String token) {
        String failure = MBridgeSDKFactory.getMBridgeSDK().getStatus() != MBridgeSDK.PLUGIN_LOAD_STATUS.COMPLETED
                ? "the Mintegral SDK is not initialised"
                : unitId == null || unitId.isEmpty() ? "the unit id is empty"
                : bid && (token == null || token.isEmpty()) ? "the bid token is empty" : null;
        ready = false;
        mainHandler.post(() -> {
            if (listener == null) {
                return;
            }
            if (failure == null) {
                listener.onLoadSuccess(ids);
                ready = true;
                listener.onVideoLoadSuccess(ids);
            } else {
                listener.onVideoLoadFail(ids, "Mintegral load failed: " + failure);
            }
        });
    }

    /** Shows the loaded ad once; with no one there to watch, it plays to the end, earning any reward, and closes itself. */
    void showAd() {
        if (listener == null) {
            return;
        }
        if (!ready) {
            mainHandler.post(() -> listener.onShowFail(ids, "Mintegral show failed: no ad is loaded"));
            return;
        }
        ready = false;
        mainHandler.post(() -> listener.onAdShow(ids));
        mainHandler.post(() -> listener.onVideoComplete(ids));
        mainHandler.post(() -> listener.onAdClose(ids, new RewardInfo(true)));
    }
}
