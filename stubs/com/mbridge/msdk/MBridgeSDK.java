// Stand-in for Mintegral's com.mbridge.msdk.MBridgeSDK, written from the SDK core's callers.
package com.mbridge.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The Mintegral SDK, started once with the app's id and key; its ads load only once it has started.
 */
public class MBridgeSDK {
    public enum PLUGIN_LOAD_STATUS {
        INITIAL,
        COMPLETED
    }

    private static final String APP_ID = "appId";
    private static final String APP_KEY = "appKey";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile PLUGIN_LOAD_STATUS status = PLUGIN_LOAD_STATUS.INITIAL;

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> configuration = new HashMap<>();
        configuration.put(APP_ID, appId);
        configuration.put(APP_KEY, appKey);
        return configuration;
    }

    /** Starts the SDK with a configuration from getMBConfigurationMap; an empty app id or key fails the start. */
    public void init(Map<String, String> configuration, Context context, SDKInitStatusListener listener) {
        String appId = configuration != null ? configuration.get(APP_ID) : null;
        String appKey = configuration != null ? configuration.get(APP_KEY) : null;
        String failure = context == null ? "no context"
                : appId == null || appId.isEmpty() ? "the app id is empty"
                : appKey == null || appKey.isEmpty() ? "the app key is empty" : null;
        mainHandler.post(() -> {
            if (failure != null) {
                listener.onInitFail("Mintegral SDK init failed: " + failure);
            } else {
                status = PLUGIN_LOAD_STATUS.COMPLETED;
                listener.onInitSuccess();
            }
        });
    }

    public PLUGIN_LOAD_STATUS getStatus() {
        return status;
    }
}
