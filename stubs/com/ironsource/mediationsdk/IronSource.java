// Stand-in for ironSource's com.ironsource.mediationsdk.IronSource, written from the SDK core's callers.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Demand-only ads by instance id. An instance becomes ready only through a demand-only load, which needs the SDK
 * initialised with an app key for the ad unit. Callbacks reach the listeners on the main thread; without a listener
 * none is made.
 */
public final class IronSource {
    /** The ad units the SDK can be initialised for. */
    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO, BANNER }

    /** ironSource's codes for an instance id that is not valid, an SDK not initialised and no ad to show. */
    private static final int INVALID_INSTANCE = 501;
    private static final int INIT_NOT_CALLED = 508;
    private static final int NO_ADS_TO_SHOW = 509;

    private static final Set<String> readyInterstitials = ConcurrentHashMap.newKeySet();
    private static final Set<String> readyRewardedVideos = ConcurrentHashMap.newKeySet();
    private static final Set<AD_UNIT> initializedAdUnits = ConcurrentHashMap.newKeySet();
    /** Loaded banners, by instance id. */
    private static final Map<String, ISDemandOnlyBannerLayout> banners = new ConcurrentHashMap<>();
    private static volatile ISDemandOnlyInterstitialListener interstitialListener;
    private static volatile ISDemandOnlyRewardedVideoListener rewardedVideoListener;

    /** Initialises the SDK for the ad units; an empty app key initialises none. */
    public static void initISDemandOnly(Context context, String appKey, AD_UNIT... adUnits) {
        if (context != null && appKey != null && !appKey.isEmpty()) {
            for (AD_UNIT adUnit : adUnits) {
                initializedAdUnits.add(adUnit);
            }
        }
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /** Loads an interstitial for the instance; it fails before the SDK is initialised or for an empty instance id. */
    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        IronSourceError error = loadError(AD_UNIT.INTERSTITIAL, instanceId);
        if (error == null) {
            readyInterstitials.add(instanceId);
        }
        post(() -> {
            ISDemandOnlyInterstitialListener listener = interstitialListener;
            if (listener != null) {
                if (error == null) {
                    listener.onInterstitialAdReady(instanceId);
                } else {
                    listener.onInterstitialAdLoadFailed(instanceId, error);
                }
            }
        });
    }

    /** Loads a rewarded video for the instance; it fails before the SDK is initialised or for an empty instance id. */
    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        IronSourceError error = loadError(AD_UNIT.REWARDED_VIDEO, instanceId);
        if (error == null) {
            readyRewardedVideos.add(instanceId);
        }
        post(() -> {
            ISDemandOnlyRewardedVideoListener listener = rewardedVideoListener;
            if (listener != null) {
                if (error == null) {
                    listener.onRewardedVideoAdLoadSuccess(instanceId);
                } else {
                    listener.onRewardedVideoAdLoadFailed(instanceId, error);
                }
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return instanceId != null && readyInterstitials.contains(instanceId);
    }

    /**
     * Plays the ready interstitial once, which uses it up: it opens and then closes by itself, as nobody is there to
     * close it. Without a ready one the show fails.
     */
    public static void showISDemandOnlyInterstitial(String instanceId) {
        boolean ready = instanceId != null && readyInterstitials.remove(instanceId);
        post(() -> {
            ISDemandOnlyInterstitialListener listener = interstitialListener;
            if (listener == null) {
                return;
            }
            if (!ready) {
                listener.onInterstitialAdShowFailed(instanceId, new IronSourceError(NO_ADS_TO_SHOW, "No ads to show"));
                return;
            }
            listener.onInterstitialAdOpened(instanceId);
            post(() -> listener.onInterstitialAdClosed(instanceId));
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return instanceId != null && readyRewardedVideos.contains(instanceId);
    }

    /**
     * Plays the ready rewarded video once, which uses it up: it opens, is watched to its end, which earns its reward,
     * and then closes by itself. Without a ready one the show fails.
     */
    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        boolean ready = instanceId != null && readyRewardedVideos.remove(instanceId);
        post(() -> {
            ISDemandOnlyRewardedVideoListener listener = rewardedVideoListener;
            if (listener == null) {
                return;
            }
            if (!ready) {
                listener.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(NO_ADS_TO_SHOW, "No ads to show"));
                return;
            }
            listener.onRewardedVideoAdOpened(instanceId);
            listener.onRewardedVideoAdRewarded(instanceId);
            post(() -> listener.onRewardedVideoAdClosed(instanceId));
        });
    }

    public static ISDemandOnlyBannerLayout createBannerForDemandOnly(Activity activity, ISBannerSize size) {
        return new ISDemandOnlyBannerLayout(activity);
    }

    /**
     * Loads a banner for the instance into the layout, whose listener is told of the outcome; a click on the loaded
     * banner is an ad click. It fails before the SDK is initialised or for an empty instance id.
     */
    public static void loadISDemandOnlyBanner(Activity activity, ISDemandOnlyBannerLayout layout, String instanceId) {
        IronSourceError error = loadError(AD_UNIT.BANNER, instanceId);
        post(() -> {
            ISDemandOnlyBannerListener listener = layout.getBannerDemandOnlyListener();
            if (error == null) {
                View banner = new View(layout.getContext());
                banner.setOnClickListener(v -> {
                    if (layout.getBannerDemandOnlyListener() != null) {
                        layout.getBannerDemandOnlyListener().onBannerAdClicked(instanceId);
                    }
                });
                layout.removeAllViews();
                layout.addView(banner);
                banners.put(instanceId, layout);
            }
            if (listener != null) {
                if (error == null) {
                    listener.onBannerAdLoaded(instanceId);
                } else {
                    listener.onBannerAdLoadFailed(instanceId, error);
                }
            }
        });
    }

    /** Releases the instance's banner: its layout shows nothing more. */
    public static void destroyISDemandOnlyBanner(String instanceId) {
        ISDemandOnlyBannerLayout layout = instanceId != null ? banners.remove(instanceId) : null;
        if (layout != null) {
            post(layout::removeAllViews);
        }
    }

    private static IronSourceError loadError(AD_UNIT adUnit, String instanceId) {
        if (!initializedAdUnits.contains(adUnit)) {
            return new IronSourceError(INIT_NOT_CALLED, "The SDK was not initialised for " + adUnit);
        }
        if (instanceId == null || instanceId.isEmpty()) {
            return new IronSourceError(INVALID_INSTANCE, "The instance id is empty");
        }
        return null;
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
