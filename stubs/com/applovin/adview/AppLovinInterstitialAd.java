// Stand-in for AppLovin's com.applovin.adview.AppLovinInterstitialAd, written from the SDK core's callers.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {
    private AppLovinInterstitialAd() {
    }

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        // Both arguments are ignored in this stub; AppLovin's builds the dialog for that SDK
        // instance and context.
        return new Dialog();
    }

    /** Shows a loaded ad; with no person to close it, the ad hides itself right after it is displayed. */
    private static final class Dialog implements AppLovinInterstitialAdDialog {
        /**
         * This stub stores the click listener but never calls it, unlike AppLovin's dialog, where
         * a tap on the shown ad reaches it.
         */
        private AppLovinAdClickListener clickListener;
        private AppLovinAdDisplayListener displayListener;

        @Override
        public void setAdClickListener(AppLovinAdClickListener listener) {
            clickListener = listener;
        }

        @Override
        public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
            displayListener = listener;
        }

        @Override
        public void showAndRender(AppLovinAd ad) {
            if (ad == null) {
                Log.e("AppLovinInterstitialAd", "Not shown: no ad was given to render");
                return;
            }
            final AppLovinAdDisplayListener listener = displayListener;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.adDisplayed(ad);
                    listener.adHidden(ad);
                }
            });
        }
    }
}
