// Stand-in for Meta Audience Network's com.facebook.ads.AudienceNetworkAds, written from the SDK core's callers.
package com.facebook.ads;

import android.content.Context;

/** Starts the Audience Network SDK; its ads load only once it is started. */
public final class AudienceNetworkAds {
    private static volatile boolean initialized;

    private AudienceNetworkAds() {
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder(context);
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    /**
     * The load check the stand-in's ads share: null when the placement can be loaded, otherwise the
     * error saying why not.
     */
    static AdError checkLoad(Context context, String placementId) {
        if (!isInitialized(context)) {
            return new AdError(3000, "Audience Network is not initialized");
        }
        if (placementId == null || placementId.isEmpty()) {
            return new AdError(1002, "Invalid placement id");
        }
        return null;
    }

    /** Told once the SDK has started, or failed to. */
    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();
    }

    /** Starts the SDK and tells the listener how the start went. */
    public static final class InitSettingsBuilder {
        private final Context context;
        private InitListener listener;

        private InitSettingsBuilder(Context context) {
            this.context = context;
        }

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        /** Without a context the SDK is not started; the listener hears whether it is started. */
        public void initialize() {
            if (context != null) {
                initialized = true;
            }
            boolean success = initialized;
            if (listener != null) {
                listener.onInitialized(() -> success);
            }
        }
    }
}
