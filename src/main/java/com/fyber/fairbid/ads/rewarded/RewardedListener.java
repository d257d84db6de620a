package com.fyber.fairbid.ads.rewarded;

import com.fyber.fairbid.ads.ImpressionData;

/**
 * Told, on the main thread, of what happens to the app's rewarded placements, each named by its
 * placement id.
 */
public interface RewardedListener {

    void onShow(String placementId, ImpressionData impressionData);

    void onClick(String placementId);

    void onHide(String placementId);

    void onShowFailure(String placementId, ImpressionData impressionData);

    /**
     * An ad of the placement is ready to be shown.
     */
    void onAvailable(String placementId);

    /**
     * The placement has no ad to show.
     */
    void onUnavailable(String placementId);

    /**
     * A request of the placement started.
     */
    void onRequestStart(String placementId);

    /**
     * The shown ad ended.
     *
     * @param userRewarded whether the user watched it through and earned the reward
     */
    void onCompletion(String placementId, boolean userRewarded);
}
