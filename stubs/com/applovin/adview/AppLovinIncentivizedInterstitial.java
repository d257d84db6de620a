// Stand-in for AppLovin's com.applovin.adview.AppLovinIncentivizedInterstitial, written from the SDK core's callers.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinErrorCodes;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;

public class AppLovinIncentivizedInterstitial {
    private final String zoneId;
    private final AppLovinSdk sdk;
    /** The preloaded ad, until it is shown. */
    private AppLovinAd preloadedAd;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    /**
     * Loads an ad of the zone to show later; it is kept once the listener hears of it.
     */
    public void preload(AppLovinAdLoadListener listener) {
        sdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                preloadedAd = ad;
                if (listener != null) {
                    listener.adReceived(ad);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (listener != null) {
                    listener.failedToReceiveAd(errorCode);
                }
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return preloadedAd != null;
    }

    /**
     * Plays the preloaded ad once, to the end, verifies the reward and, with no person to close it, hides itself.
     */
    public void show(Context context, AppLovinAdRewardListener rewardListener,
            AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener,
            AppLovinAdClickListener clickListener) {
        final AppLovinAd ad = preloadedAd;
        preloadedAd = null;
        // The context argument is never used in this stub; AppLovin's shows the ad in it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad == null) {
                if (rewardListener != null) {
                    rewardListener.validationRequestFailed(null, AppLovinErrorCodes.INCENTIVIZED_NO_AD_PRELOADED);
                }
                return;
            }
            if (displayListener != null) {
                displayListener.adDisplayed(ad);
            }
            if (playbackListener != null) {
                playbackListener.videoPlaybackBegan(ad);
                // Playback always ends at 100 percent, fully watched, in this stub; AppLovin's
                // reports the share the viewer actually saw.
                playbackListener.videoPlaybackEnded(ad, 100d, true);
            }
            if (rewardListener != null) {
                // The reward is always verified, with an empty response map, so userOverQuota and
                // userRewardRejected are never called; AppLovin's validates the reward with its
                // server and can call either.
                rewardListener.userRewardVerified(ad, Collections.emptyMap());
            }
            if (displayListener != null) {
                displayListener.adHidden(ad);
            }
        });
    }
}
