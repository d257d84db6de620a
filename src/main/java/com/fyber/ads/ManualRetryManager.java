package com.fyber.ads;

/**
 * The refresh of a banner in MANUAL refresh mode: nothing happens until the app asks, then retry()
 * refreshes the banner.
 */
public final class ManualRetryManager {

    private final Runnable refresh;

    public ManualRetryManager(Runnable refresh) {
        this.refresh = refresh;
    }

    public void retry() {
        refresh.run();
    }
}
