package com.fyber.fairbid.ads.banner.internal;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.fyber.ads.AdEventListener;
import com.fyber.ads.BannerAutoRetryFunction;
import com.fyber.ads.BannerCallback2;
import com.fyber.ads.BannerErrorHandler;
import com.fyber.ads.DisplayManager;
import com.fyber.ads.ManualRetryManager;
import com.fyber.ads.MediationEventReporter;
import com.fyber.ads.PlacementShow;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.ads.banner.BannerError;
import com.fyber.fairbid.ads.banner.BannerOptions;
import com.fyber.fairbid.common.banner.BannerWrapper;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.request.MediationRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * The view the SDK puts on screen for a banner placement. It requests the banner, holds the
 * network's banner view, hands itself to its container (onAdLoaded, onAdShown, then onAdClicked)
 * and refreshes the banner: after the refresh interval in AUTO mode, when the app asks in MANUAL
 * mode. Its views are touched on the main thread only.
 */
public final class BannerView extends FrameLayout {

    private final int placementId;
    /**
     * The request of the first show; each refresh is a copy of it.
     */
    public final MediationRequest mediationRequest;
    /**
     * The manager of the banners, which shows the placement again when a retry asks for it.
     */
    public final AdEventListener displayController;
    private final ScheduledExecutorService executor;
    private final ExecutorService mainThreadExecutor;
    private final DisplayManager displayManager;
    private final MediationEventReporter analyticsReporter;
    private final ActivityProvider activityProvider;

    public volatile InternalBannerOptions internalBannerOptions;
    /**
     * Completes with true once the first banner is on screen.
     */
    public final SettableFuture<Boolean> loadedFuture = SettableFuture.create();
    /**
     * Set once the manager has taken the banner off its spot to destroy it.
     */
    public final AtomicBoolean waitingDestroy = new AtomicBoolean(false);
    public final AtomicBoolean destroyed = new AtomicBoolean(false);
    public final RefreshHandler refreshHandler = new RefreshHandler();
    /**
     * Set in MANUAL refresh mode once a banner is shown: its retry() refreshes the banner.
     */
    public volatile ManualRetryManager retryManager;

    private volatile Activity activity;
    private volatile BannerCallback2 container;
    private volatile MediationRequest activeRequest;
    private volatile boolean requesting;
    private BannerWrapper bannerWrapper;
    private PlacementShow placementShow;
    private BannerWrapper.OnSizeChangeListener sizeChangeListener;

    public BannerView(Activity activity, int placementId, MediationRequest mediationRequest,
            AdEventListener displayController, ScheduledExecutorService executor, ExecutorService mainThreadExecutor,
            DisplayManager displayManager, MediationEventReporter analyticsReporter, ActivityProvider activityProvider) {
        super(activity);
        this.activity = activity;
        this.placementId = placementId;
        this.mediationRequest = mediationRequest;
        this.displayController = displayController;
        this.executor = executor;
        this.mainThreadExecutor = mainThreadExecutor;
        this.displayManager = displayManager;
        this.analyticsReporter = analyticsReporter;
        this.activityProvider = activityProvider;
        this.internalBannerOptions = mediationRequest.getInternalBannerOptions();
    }

    public int getPlacementId() {
        return placementId;
    }

    /**
     * Requests the banner; once it is there, it goes on screen through the container.
     */
    public void show(Activity activity, BannerCallback2 container) {
        this.activity = activity;
        this.container = container;
        request(mediationRequest);
    }

    private void request(MediationRequest request) {
        activeRequest = request;
        requesting = true;
        displayManager.showAd(request, (displayResult, show, adDisplay) -> {
            runOnMainThread(() -> onDisplayResult(request, displayResult, show, adDisplay));
            return Unit.INSTANCE;
        }, new BannerErrorHandler(this), new BannerAutoRetryFunction(this));
    }

    private void onDisplayResult(MediationRequest request, DisplayResult displayResult, PlacementShow show, AdDisplay adDisplay) {
        requesting = false;
        BannerWrapper wrapper = displayResult.getBannerWrapper();
        if (destroyed.get()) {
            // the banner came after its view was destroyed
            if (wrapper != null) {
                wrapper.destroyBanner(true);
            }
            return;
        }
        if (!displayResult.isSuccess() || wrapper == null || !wrapper.isViewAvailable()) {
            String message = displayResult.isSuccess() ? "there is no banner view to attach" : displayResult.getErrorMessage();
            handleError(new BannerError(message, displayResult.getFetchFailure()));
            return;
        }
        attach(wrapper);
        placementShow = show;
        if (!loadedFuture.isDone()) {
            container.onAdLoaded(this);
            container.onAdShown(this, activity);
            container.onAdClicked(this);
            loadedFuture.set(true);
        }
        wrapper.onBannerAttachedToView();
        Logger.debug("BannerView - the banner of placement " + placementId + " is on screen" + (request.isRefresh() ? " (refresh)" : ""));
        adDisplay.adDisplayedListener.set(true);
        refreshHandler.handleRefresh(mediationRequest, refreshInterval());
    }

    /**
     * Puts the network's banner view in place of the one shown before, which is destroyed.
     */
    private void attach(BannerWrapper wrapper) {
        BannerWrapper previous = bannerWrapper;
        bannerWrapper = wrapper;
        removeAllViews();
        if (previous != null) {
            previous.destroyBanner(true);
        }
        View view = wrapper.getRealBannerView();
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (sizeChangeListener != null) {
            wrapper.setSizeChangeListener(sizeChangeListener);
        }
    }

    /**
     * A failed refresh leaves the banner shown on screen until the next refresh. When the first
     * banner fails, the placement's view is destroyed, freeing its spot: a retry or the next show
     * makes a new one.
     */
    public void handleError(BannerError error) {
        runOnMainThread(() -> {
            requesting = false;
            Logger.debug("BannerView - the banner of placement " + placementId + " could not be shown - " + error);
            MediationRequest request = activeRequest;
            if (request != null && request.isRefresh()) {
                if (error.getFailure() == RequestFailure.NO_FILL) {
                    analyticsReporter.notifyAdEvent(request);
                }
                refreshHandler.handleRefresh(mediationRequest, refreshInterval());
            } else if (!waitingDestroy.get() && !destroyed.get()) {
                displayController.destroyBanner(placementId);
            }
        });
    }

    /**
     * Moves the banner to another container with the new options; a hidden banner shows again.
     *
     * @return false when the banner is destroyed or about to be
     */
    public boolean swapView(InternalBannerOptions options, BannerCallback2 newContainer) {
        if (destroyed.get() || waitingDestroy.get()) {
            return false;
        }
        BannerCallback2 previous = container;
        internalBannerOptions = options;
        mediationRequest.setInternalBannerOptions(options);
        container = newContainer;
        Activity foregroundActivity = activityProvider.getForegroundActivity();
        runOnMainThread(() -> {
            if (foregroundActivity != null) {
                activity = foregroundActivity;
            }
            previous.onAdLoaded(this);
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
                analyticsReporter.notifyAdClosed(mediationRequest, placementShow);
            }
            newContainer.onAdLoaded(this);
            newContainer.onAdShown(this, activity);
            newContainer.onAdClicked(this);
        });
        return true;
    }

    /**
     * Starts the refresh cycle over, as after a new banner: in AUTO mode the next refresh comes a
     * whole interval from now.
     */
    public void manualRefresh() {
        refreshHandler.handleRefresh(mediationRequest, refreshInterval());
    }

    /**
     * The same rule as the manager's refresh: AUTO mode refreshes on the request's interval, every
     * other mode on the app's call.
     */
    private Integer refreshInterval() {
        return internalBannerOptions.getRefreshMode() == BannerOptions.RefreshMode.AUTO
                ? mediationRequest.getBannerRefreshInterval() : Integer.valueOf(0);
    }

    private void refresh(MediationRequest request) {
        runOnMainThread(() -> {
            if (destroyed.get() || waitingDestroy.get()) {
                return;
            }
            if (getVisibility() != VISIBLE) {
                analyticsReporter.notifyAdFailure(request, placementShow);
                refreshHandler.handleRefresh(mediationRequest, refreshInterval());
            } else if (bannerWrapper != null && !bannerWrapper.canRefresh()) {
                analyticsReporter.notifyAdEvent(request, placementShow);
                refreshHandler.handleRefresh(mediationRequest, refreshInterval());
            } else if (requesting) {
                analyticsReporter.notifyAdFailure(request);
            } else {
                MediationRequest refreshRequest = new MediationRequest(request);
                refreshRequest.setRefresh();
                analyticsReporter.notifyAdEvent(refreshRequest, refreshRequest.getBannerRefreshInterval());
                request(refreshRequest);
            }
        });
    }

    /**
     * Hides the banner; it stays loaded, and a show of the placement brings it back.
     */
    public void hide() {
        runOnMainThread(() -> {
            setVisibility(GONE);
            analyticsReporter.notifyAdSkipped(mediationRequest, placementShow);
        });
    }

    /**
     * @return true when the banner was not waiting to be destroyed yet
     */
    public boolean markWaitingDestroy() {
        return waitingDestroy.compareAndSet(false, true);
    }

    /**
     * Stops the refreshes, cancels the request in flight, takes the banner off the screen and
     * destroys the network's banner.
     */
    public void destroy() {
        destroyed.set(true);
        refreshHandler.stop();
        MediationRequest request = activeRequest;
        if (request != null && requesting) {
            request.cancel();
        }
        runOnMainThread(() -> {
            BannerCallback2 container = this.container;
            if (container != null) {
                container.onAdLoaded(this);
            }
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
            removeAllViews();
            if (bannerWrapper != null) {
                bannerWrapper.destroyBanner(true);
                bannerWrapper = null;
            }
            analyticsReporter.notifyAdComplete(mediationRequest, placementShow);
        });
    }

    public int getAdWidth() {
        return bannerWrapper != null ? bannerWrapper.getAdWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getAdHeight() {
        return bannerWrapper != null ? bannerWrapper.getAdHeight() : 0;
    }

    public void setOnSizeChangeListener(BannerWrapper.OnSizeChangeListener listener) {
        sizeChangeListener = listener;
        if (bannerWrapper != null) {
            bannerWrapper.setSizeChangeListener(listener);
        }
    }

    private void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainThreadExecutor.execute(task);
        }
    }

    /**
     * Arms the next refresh of a shown banner: after the interval when there is one, otherwise a
     * ManualRetryManager that refreshes when the app asks.
     */
    public final class RefreshHandler {

        private ScheduledFuture<?> scheduledRefresh;

        public synchronized void handleRefresh(MediationRequest request, Integer refreshInterval) {
            stop();
            if (refreshInterval != null && refreshInterval > 0) {
                scheduledRefresh = executor.schedule(() -> refresh(request), refreshInterval, TimeUnit.SECONDS);
            } else {
                retryManager = new ManualRetryManager(() -> refresh(request));
            }
        }

        synchronized void stop() {
            if (scheduledRefresh != null) {
                scheduledRefresh.cancel(false);
                scheduledRefresh = null;
            }
            retryManager = null;
        }
    }
}
