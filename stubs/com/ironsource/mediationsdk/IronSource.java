// Stand-in for ironSource's com.ironsource.mediationsdk.IronSource, written from the SDK core's callers.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Demand-only ads by instance id. An instance becomes ready only through a demand-only load, and no caller of the
 * stand-in loads one or registers a listener, so nothing is ready, a show has nothing to play and no callback is
 * made.
 */
public final class IronSource {
    private static final Set<String> readyInterstitials = ConcurrentHashMap.newKeySet();
    private static final Set<String> readyRewardedVideos = ConcurrentHashMap.newKeySet();

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return instanceId != null && readyInterstitials.contains(instanceId);
    }

    /** Plays the ready interstitial once, which uses it up. */
    public static void showISDemandOnlyInterstitial(String instanceId) {
        if (instanceId != null) {
            readyInterstitials.remove(instanceId);
        }
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return instanceId != null && readyRewardedVideos.contains(instanceId);
    }

    /** Plays the ready rewarded video once, which uses it up. */
    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        if (instanceId != null) {
            readyRewardedVideos.remove(instanceId);
        }
    }

    public static ISDemandOnlyBannerLayout createBannerForDemandOnly(Activity activity, ISBannerSize size) {
        return new ISDemandOnlyBannerLayout(activity);
    }
}
