package com.fyber.ads;

import android.app.Activity;

import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.adapter.AdapterPool;
import com.fyber.fairbid.mediation.display.NetworkModel;

import java.util.concurrent.Executor;

/**
 * Has the shown full-screen ads of the networks and formats the ad transparency configuration
 * names screenshot: once on the impression and once on the first click.
 */
public final class ScreenshotScheduler implements EventStream.EventListener {
    /**
     * The screenshots are JPEGs of this quality, scaled so that their shorter side has WIDTH
     * pixels, and taken DELAY_MS after the event, once the ad has drawn itself.
     */
    public static final int QUALITY = 50;
    public static final int WIDTH = 360;
    public static final long DELAY_MS = 1000L;

    public final ScreenshotReporter screenshotReporter;
    public final AdapterPool adapterPool;
    public final ActivityProvider activityProvider;
    public final Executor executor;

    public ScreenshotScheduler(ScreenshotReporter screenshotReporter, AdapterPool adapterPool,
                               ActivityProvider activityProvider, Executor executor) {
        this.screenshotReporter = screenshotReporter;
        this.adapterPool = adapterPool;
        this.activityProvider = activityProvider;
        this.executor = executor;
    }

    @Override
    public void onEvent(Object event) {
        // Every event this listener gets is cast to AdEvent, so any other type throws
        // ClassCastException here.
        AdEvents.AdEvent adEvent = (AdEvents.AdEvent) event;
        // Only events of type 1 go further, and this code treats each of them as a DisplayEvent.
        // Error results and banners are skipped.
        if (adEvent.eventType() != 1 || ((AdEvents.DisplayEvent) adEvent).isErrorResult
                || adEvent.adType == Constants.AdType.BANNER) {
            return;
        }
        PlacementShow placementShow = ((AdEvents.DisplayEvent) adEvent).source;
        AdDisplay adDisplay = ((AdEvents.DisplayEvent) adEvent).adDisplay;
        NetworkModel networkModel = placementShow.getWinnerNetworkModel();
        // Without a winner network model there is no adapter to look up, so no screenshot is set
        // up.
        if (networkModel == null) {
            return;
        }
        NetworkAdapter adapter;
        // The pool lookup runs while this code holds the pool's lock.
        synchronized (adapterPool) {
            adapter = adapterPool.getAdapter(networkModel.getName(), true);
        }
        Constants.AdType adType = adEvent.adType;
        // Nothing is scheduled when the adapter is missing or when the ad transparency
        // configuration disables screenshots for this network and ad type.
        if (adapter == null || !AdTransparencyConfigHolder.adTransparencyConfig.getScreenshots()
                .forNetworkAndFormat(adapter.getNetwork(), adType).enabled) {
            return;
        }
        // This runs on the executor once the displayed future completes. Only a true result
        // schedules the impression capture, so a failed or false display takes no screenshot.
        adDisplay.adDisplayedListener.addListener((shown, error) -> {
            if (Boolean.TRUE.equals(shown)) {
                screenshotReporter.scheduleImpressionCapture(activityProvider, adapter, adType, ImageFormat.JPEG,
                        QUALITY, WIDTH, placementShow, DELAY_MS);
            }
        }, executor);
        // This listens to the first click only, so later clicks take no further screenshot. The
        // foreground activity is read when that click arrives, and a click with no foreground
        // activity is skipped.
        adDisplay.clickEventStream.getFirstEventFuture().addListener((clicked, error) -> {
            Activity activity = activityProvider.getForegroundActivity();
            if (Boolean.TRUE.equals(clicked) && activity != null) {
                screenshotReporter.scheduleClickCapture(activity, adapter, adType, ImageFormat.JPEG,
                        QUALITY, WIDTH, placementShow, DELAY_MS);
            }
        }, executor);
    }
}
