/*
 * Decides whether a placement may be requested again automatically, and drives its RetryScheduler,
 * which retryControllers keys by placement id. isAutoRequestEnabled resolves the setting, and
 * retryRequest uses it to fire or skip a retry. The PauseSignal callbacks cancel every pending
 * retry on pause, and on resume restart each one with a reset backoff.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.PauseSignal;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.ContextReference;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.PlacementRetriever;
import com.fyber.fairbid.sdk.placements.Placement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Delayed;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AutoRequestController implements PauseSignal.PauseListener {
    public final ConcurrentHashMap<Integer, Boolean> autoRequestOverrides;
    public final ActivityProvider activityProvider;
    public final kotlin.jvm.functions.Function1<Integer, Placement> placementRetriever;
    public final ConcurrentHashMap<Integer, RetryScheduler> retryControllers;
    public final AtomicBoolean globalAutoRequestEnabled;
    public final ScheduledExecutorService scheduledExecutor;

    public AutoRequestController(AtomicBoolean globalAutoRequestEnabled, ScheduledThreadPoolExecutor scheduledExecutorService, ContextReference activityProvider, PlacementRetriever placementRetriever) {
        this.globalAutoRequestEnabled = globalAutoRequestEnabled;
        this.scheduledExecutor = scheduledExecutorService;
        this.activityProvider = activityProvider;
        this.placementRetriever = placementRetriever;
        this.autoRequestOverrides = new ConcurrentHashMap<>();
        this.retryControllers = new ConcurrentHashMap<>();
    }

    /**
     * Banners always count as enabled. For other types the placement's own flag is used if set,
     * then the runtime override in autoRequestOverrides, then the global flag. Example: with no
     * placement flag, an override of false and a global flag of true, the result is false; with no
     * override it is true. The retriever must return a placement for every non-banner id, or the
     * next line throws.
     */
    public final boolean isAutoRequestEnabled(int i, Constants.AdType adType) {
        if (adType == Constants.AdType.BANNER) {
            return true;
        }
        Placement placement = this.placementRetriever.invoke(i);
        // a per-placement setting wins over the runtime override and the global flag
        Boolean placementSetting = placement.getDefaultAdUnit().sourceType.boolValue;
        if (placementSetting != null) {
            return placementSetting.booleanValue();
        }
        Boolean override = this.autoRequestOverrides.get(i);
        return override != null ? override.booleanValue() : this.globalAutoRequestEnabled.get();
    }

    /**
     * A placement without a RetryScheduler gets nothing. A paused scheduler is first unpaused and
     * its backoff reset. The retry is skipped only when a pending retry is due within 50 ms and
     * not yet done. A retry more than 50 ms away, a finished one, or none at all leads to retry().
     * Example: due in 30 ms gives a skip; due in 2000 ms gives retry().
     */
    public final void retryRequest(int i, Constants.AdType adType) {
        if (isAutoRequestEnabled(i, adType)) {
            RetryScheduler retryScheduler = this.retryControllers.get(i);
            if (retryScheduler != null) {
                boolean isRetryImminent = false;
                if (retryScheduler.paused) {
                    retryScheduler.paused = false;
                    retryScheduler.backoff.reset();
                }
                if (!retryScheduler.paused) {
                    Delayed scheduledRetry = retryScheduler.scheduledRetry;
                    boolean isRetryFarAway = scheduledRetry != null && scheduledRetry.getDelay(TimeUnit.MILLISECONDS) > 50L;
                    if (!isRetryFarAway) {
                        Future pendingRetry = retryScheduler.scheduledRetry;
                        if (pendingRetry != null && !pendingRetry.isDone()) {
                            isRetryImminent = true;
                        }
                    }
                }
                if (!isRetryImminent) {
                    Logger.debug("AutoRequestController - Retrying request for " + adType + " - " + i + "...");
                    retryScheduler.retry();
                }
            }
        } else {
            Logger.debug("AutoRequestController - The placement " + adType + " - " + i + " is disabled for requesting");
        }
    }

    @Override
    public final void onPause(PauseSignal pauseSignal) {
        for (Map.Entry<Integer, RetryScheduler> entry : this.retryControllers.entrySet()) {
            int placementId = entry.getKey().intValue();
            RetryScheduler value = entry.getValue();
            Logger.debug("AutoRequestController - Resetting retry interval for placement " + placementId);
            value.paused = true;
            Future scheduledRetry = value.scheduledRetry;
            if (scheduledRetry != null) {
                scheduledRetry.cancel(false);
            }
        }
    }

    @Override
    public final void onResume(PauseSignal pauseSignal) {
        for (Map.Entry<Integer, RetryScheduler> entry : this.retryControllers.entrySet()) {
            int placementId = entry.getKey().intValue();
            RetryScheduler value = entry.getValue();
            Logger.debug("AutoRequestController - Resuming retry mechanism for placement " + placementId);
            value.paused = false;
            value.backoff.reset();
            value.retry();
        }
    }
}
