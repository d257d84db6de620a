package com.fyber.fairbid.ads.interstitial;

import com.fyber.fairbid.ads.ImpressionData;

/**
 * Told, on the main thread, of what happens to the app's interstitial placements, each named by
 * its placement id.
 */
public interface InterstitialListener {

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
}
