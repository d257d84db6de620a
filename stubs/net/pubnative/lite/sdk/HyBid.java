// Stand-in for Verve/HyBid's net.pubnative.lite.sdk.HyBid, written from the SDK core's callers.
package net.pubnative.lite.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Starts HyBid for the app's token; HyBid's ads load only once it has started.
 */
public class HyBid {
    public interface InitialisationListener {
        void onInitialisationFinished(boolean success);
    }

    private static final String SDK_VERSION = "3.0.4";
    private static volatile String appToken;

    /** Starts HyBid; an empty app token leaves it not started. The listener hears of it on the main thread. */
    public static void initialize(String appToken, Application application, InitialisationListener listener) {
        boolean success = application != null && appToken != null && !appToken.isEmpty();
        if (success) {
            HyBid.appToken = appToken;
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitialisationFinished(success));
        }
    }

    public static boolean isInitialized() {
        return appToken != null;
    }

    public static String getSDKVersionInfo() {
        return SDK_VERSION;
    }
}
