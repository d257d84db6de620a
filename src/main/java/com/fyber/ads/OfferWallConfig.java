package com.fyber.ads;

import com.fyber.fairbid.internal.ActivityProvider;

/**
 * What the Offer Wall was started with that its show needs: the app's activities.
 */
public final class OfferWallConfig {
    public final ActivityProvider activityProvider;

    public OfferWallConfig(ActivityProvider activityProvider) {
        this.activityProvider = activityProvider;
    }
}
