// Stand-in for AppLovin's com.applovin.adview.AppLovinAdView, written from the SDK core's callers.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinErrorCodes;
import com.applovin.sdk.AppLovinSdk;

/**
 * A banner view for one zone: loadNextAd fills it with a new ad, which is displayed at once, once the SDK is
 * initialized.
 */
public class AppLovinAdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AppLovinSdk sdk;
    private final String zoneId;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAd currentAd;

    /**
     * The adSize argument is dropped in this stub, unlike AppLovin's view, which renders its
     * banner at that size.
     */
    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize adSize, String zoneId, Context context) {
        super(context);
        this.sdk = sdk;
        this.zoneId = zoneId;
        // A tap on the displayed ad is its click.
        setOnClickListener(v -> {
            if (currentAd != null && clickListener != null) {
                clickListener.adClicked(currentAd);
            }
        });
    }

    public void setAdLoadListener(AppLovinAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setAdClickListener(AppLovinAdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    public void loadNextAd() {
        mainHandler.post(() -> {
            if (sdk == null || !sdk.isInitialized()) {
                if (loadListener != null) {
                    loadListener.failedToReceiveAd(AppLovinErrorCodes.SDK_DISABLED);
                }
                return;
            }
            if (zoneId == null || zoneId.isEmpty()) {
                if (loadListener != null) {
                    loadListener.failedToReceiveAd(AppLovinErrorCodes.INVALID_ZONE);
                }
                return;
            }
            // The ad is made at once, with no network request, so an initialized SDK with a zone
            // always fills here; AppLovin's banner can fail for lack of an ad.
            AppLovinAd ad = AppLovinAdService.newAd(zoneId);
            currentAd = ad;
            if (loadListener != null) {
                loadListener.adReceived(ad);
            }
            if (displayListener != null) {
                displayListener.adDisplayed(ad);
            }
        });
    }
}
