// Stand-in: what the two handlers of Mintegral's com.mbridge.msdk.newinterstitial.out (interstitials) share; not a class of the SDK.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;

abstract class InterstitialHandlerBase {
    private final Context context;
    private final String placementId;
    private final String unitId;
    private int muteState;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MBridgeIds ids = new MBridgeIds();
    private NewInterstitialListener listener;
    boolean ready;

    InterstitialHandlerBase(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    /** Sets whether the video plays muted (the SDK's mute constant, 1 muted, 2 not muted). */
    public void playVideoMute(int muteState) {
        this.muteState = muteState;
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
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
                listener.onLoadCampaignSuccess(ids);
                ready = true;
                listener.onResourceLoadSuccess(ids);
            } else {
                listener.onResourceLoadFail(ids, "Mintegral load failed: " + failure);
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
