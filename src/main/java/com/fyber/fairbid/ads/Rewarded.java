package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.ServiceLocator;

/**
 * The app's rewarded placements: request, check, show, and the listener that hears of them and
 * of the rewards.
 * Placements are named by their numeric id as a string.
 */
public final class Rewarded {
    private static final FullscreenAds ADS = new FullscreenAds(Constants.AdType.REWARDED);

    private Rewarded() {
    }

    /**
     * The listener hears of every rewarded placement on the main thread; null removes it.
     */
    public static void setRewardedListener(RewardedListener listener) {
        ServiceLocator.INSTANCE.getFullscreenAdListeners().rewardedListener.set(listener);
    }

    public static void request(String placementId) {
        ADS.request(placementId);
    }

    public static boolean isAvailable(String placementId) {
        return ADS.isAvailable(placementId);
    }

    public static void show(String placementId, Activity activity) {
        ADS.show(placementId, null, activity);
    }

    /**
     * @param showOptions the custom parameters of the show, sent with its tracking
     */
    public static void show(String placementId, ShowOptions showOptions, Activity activity) {
        ADS.show(placementId, showOptions, activity);
    }

    public static ImpressionData getImpressionData(String placementId) {
        return ADS.getImpressionData(placementId);
    }

    public static void notifyLoss(String placementId, LossNotificationReason reason) {
        ADS.notifyLoss(placementId, reason);
    }

    public static void disableAutoRequesting(String placementId) {
        ADS.disableAutoRequesting(placementId);
    }
}
