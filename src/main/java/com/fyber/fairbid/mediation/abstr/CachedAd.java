package com.fyber.fairbid.mediation.abstr;

import com.fyber.fairbid.common.lifecycle.AdDisplay;

/**
 * An ad a network has fetched and holds until it is shown.
 */
public interface CachedAd {
    /**
     * @return whether the ad can still be shown
     */
    boolean isAvailable();

    /**
     * Shows the ad; the outcome comes through the returned AdDisplay.
     */
    AdDisplay show();
}
