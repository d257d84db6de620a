/*
 * Routes ad lifecycle events to banner listeners: onEvent casts each event and onAdEvent keeps
 * only banner events, branching on the event type code. Display events either report an error at
 * once or attach callbacks to the AdDisplay's display result, displayed flag and first click,
 * while request-start and show events go straight to listener notifications. Every notification is
 * sent through the executor given to the constructor, first to the primary banner listener and
 * then to the fallback one, skipping whichever is null. Failures ask the AutoRequestController to
 * retry the request id, while confirmed shows remove and cancel its pending retry.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.ads.banner.BannerError;
import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.mediation.display.NetworkModel;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.session.UserSessionTracker;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public final class BannerEventDispatcher implements EventStream.EventListener {
    /**
     * Retry bookkeeping: failure paths call retryRequest on it, and show paths remove entries from
     * its retryControllers map.
     */
    public final AutoRequestController autoRequestController;
    /**
     * Executor for every listener notification; the constructor fills it with the ExecutorPool2
     * argument.
     */
    public final Executor uiExecutorService;
    /**
     * Source of the primary listener, read through bannerListener each time a notification is
     * sent, so a listener swapped later is picked up.
     */
    public final ListenerHolder listenerHandler;
    /**
     * Same holder object as listenerHandler, but notifications read its fallbackBannerListener
     * field instead.
     */
    public final ListenerHolder secondaryListenerHandler;

    public BannerEventDispatcher(AutoRequestController autoRequestController, ExecutorPool2 executorPool2, ListenerHolder listenerHolder) {
        this.autoRequestController = autoRequestController;
        this.uiExecutorService = executorPool2;
        this.listenerHandler = listenerHolder;
        this.secondaryListenerHandler = listenerHolder;
    }

    @Override
    public final void onEvent(Object event) {
        // Assumes every event on the stream is an AdEvents.AdEvent; any other type throws
        // ClassCastException here.
        onAdEvent((AdEvents.AdEvent) event);
    }

    public final void onAdEvent(AdEvents.AdEvent adEvent) {
        // Events for any other ad type are ignored.
        if (adEvent.adType == Constants.AdType.BANNER) {
            // Code 1 is handled as a DisplayEvent, 2 as a request start and 3 as a BannerEvent;
            // any other code is ignored.
            if (adEvent.eventType() == 1) {
                AdEvents.DisplayEvent displayEvent = (AdEvents.DisplayEvent) adEvent;
                // An error result skips the lifecycle hooks and goes straight to the shared
                // failure path on the executor.
                if (displayEvent.isErrorResult) {
                    this.uiExecutorService.execute(() -> onDisplayErrorEvent(this, adEvent, displayEvent));
                } else {
                    // Successful display events are wired up on the calling thread; only the
                    // resulting callbacks run on the executor.
                    handleDisplayEvent(displayEvent);
                }
            } else if (adEvent.eventType() == 2) {
                this.uiExecutorService.execute(() -> onRequestStartEvent(this, adEvent));
            } else if (adEvent.eventType() == 3 && ((AdEvents.BannerEvent) adEvent).displayEvent != null) {
                // Impression data is built on the calling thread before the hop; the last argument
                // is true only when the embedded display event is not an error.
                final ImpressionData impressionData = BaseLifecycleEventConsumer.buildImpressionData(((AdEvents.BannerEvent) adEvent).displayEvent, (UserSessionTracker) ServiceLocator.components.userSessionTracker.getValue(), !((AdEvents.BannerEvent) adEvent).displayEvent.isErrorResult);
                this.uiExecutorService.execute(() -> onShowEvent(this, adEvent, impressionData));
            }
        }
    }

    /**
     * Attaches three callbacks to the display's lifecycle, each run on the executor: the first
     * display result, the displayed flag and the first click. All of them capture the request, its
     * id and the refresh flag as they were when the event arrived.
     */
    public final void handleDisplayEvent(AdEvents.DisplayEvent displayEvent) {
        AdDisplay adDisplay = displayEvent.adDisplay;
        // Without an AdDisplay there is nothing to observe, so the event is dropped silently.
        if (adDisplay == null) {
            return;
        }
        final MediationRequest mediationRequest = displayEvent.mediationRequest;
        final int requestId = displayEvent.requestId;
        final PlacementShow placementShow = displayEvent.source;
        final boolean isRefresh = mediationRequest.isRefresh();
        // Refreshes skip the display-result callback, so they never trigger onLoad; since
        // onAdDisplayed also stays silent on a failed refresh, a refresh that fails notifies no
        // listener.
        if (!isRefresh) {
            adDisplay.displayEventStream.getFirstEventFuture().addListener((result, error) -> onDisplayResult(mediationRequest, this, requestId, placementShow, displayEvent, (DisplayResult) result), this.uiExecutorService);
        }
        adDisplay.adDisplayedListener.addListener((displayed, throwable) -> onAdDisplayed(mediationRequest, this, isRefresh, requestId, displayEvent, (Boolean) displayed, throwable), this.uiExecutorService);
        // The listener hangs on the first-event future, so it fires at most once per display.
        adDisplay.clickEventStream.getFirstEventFuture().addListener(() -> onClickEvent(mediationRequest, this, requestId), this.uiExecutorService);
    }

    /**
     * Shared failure path: schedules a retry for the request id, then sends each non-null listener
     * a BannerError built from the result's error message and fetch failure; each listener gets
     * its own BannerError instance.
     */
    public final void onDisplayError(int requestId, DisplayResult displayResult) {
        // The retry is requested before any listener runs, so it is scheduled even if a listener
        // throws.
        this.autoRequestController.retryRequest(requestId, Constants.AdType.BANNER);
        BannerListener bannerListener = this.listenerHandler.bannerListener.get();
        if (bannerListener != null) {
            bannerListener.onError(String.valueOf(requestId), new BannerError(displayResult.getErrorMessage(), displayResult.getFetchFailure()));
        }
        BannerListener bannerListener2 = this.secondaryListenerHandler.fallbackBannerListener.get();
        if (bannerListener2 != null) {
            bannerListener2.onError(String.valueOf(requestId), new BannerError(displayResult.getErrorMessage(), displayResult.getFetchFailure()));
        }
    }

    /**
     * Handles the first display result of a non-refresh request and does nothing once the request
     * is cancelled. A success with an available banner view reports onLoad; a success with no view
     * that was not destroyed is turned into an error and retried; any non-success goes through
     * onDisplayError.
     */
    public static final void onDisplayResult(MediationRequest mediationRequest, BannerEventDispatcher bannerEventDispatcher, int requestId, PlacementShow placementShow, AdEvents.DisplayEvent displayEvent, DisplayResult displayResult) {
        if (mediationRequest.isCancelled()) {
            return;
        }
        if (displayResult.isSuccess()) {
            // The isSuccess check repeats the enclosing condition; the banner wrapper must exist
            // and report its view available for the load to count.
            boolean hasActiveBannerViewVisible = displayResult.isSuccess() && displayResult.getBannerWrapper() != null && displayResult.getBannerWrapper().isViewAvailable();
            if (hasActiveBannerViewVisible) {
                BannerListener bannerListener = bannerEventDispatcher.listenerHandler.bannerListener.get();
                if (bannerListener != null) {
                    bannerListener.onLoad(String.valueOf(requestId));
                }
                BannerListener bannerListener2 = bannerEventDispatcher.secondaryListenerHandler.fallbackBannerListener.get();
                if (bannerListener2 == null) {
                    return;
                }
                bannerListener2.onLoad(String.valueOf(requestId));
                return;
            }
            // A destroyed banner is not reported as an error
            if (displayResult.getWasBannerDestroyed()) {
                return;
            }
            // The message names the winning network, falling back to [unknown] when there is no
            // winner or the winner has no name.
            NetworkModel winnerNetworkModel = placementShow.getWinnerNetworkModel();
            String name = winnerNetworkModel == null ? null : winnerNetworkModel.getName();
            if (name == null) {
                name = "[unknown]";
            }
            String message = "Something unexpected happened - received  AdShowLifecycleEvent: " + displayEvent + " but there's no Banner View from " + name + " to be attached on screen";
            BannerError bannerError = new BannerError(message, RequestFailure.UNKNOWN);
            // Same order as onDisplayError: retry first, then both listeners receive one shared
            // BannerError.
            bannerEventDispatcher.autoRequestController.retryRequest(requestId, Constants.AdType.BANNER);
            BannerListener bannerListener3 = bannerEventDispatcher.listenerHandler.bannerListener.get();
            if (bannerListener3 != null) {
                bannerListener3.onError(String.valueOf(requestId), bannerError);
            }
            BannerListener bannerListener4 = bannerEventDispatcher.secondaryListenerHandler.fallbackBannerListener.get();
            if (bannerListener4 == null) {
                return;
            }
            bannerListener4.onError(String.valueOf(requestId), bannerError);
            return;
        }
        bannerEventDispatcher.onDisplayError(requestId, displayResult);
    }

    /**
     * Reacts to the displayed flag. True defers the show notification until the request's
     * impression store is updated; null, false or a failure counts as a display error, reported
     * and retried only for non-refresh requests.
     */
    public static final void onAdDisplayed(MediationRequest mediationRequest, BannerEventDispatcher bannerEventDispatcher, boolean isRefresh, int requestId, AdEvents.DisplayEvent displayEvent, Boolean displayed, Throwable throwable) {
        if (mediationRequest.isCancelled()) {
            return;
        }
        if (displayed != null && displayed.booleanValue()) {
            mediationRequest.addImpressionStoreUpdatedListener((updated, error) -> onImpressionStoreUpdated(displayEvent, bannerEventDispatcher, requestId, updated, error), bannerEventDispatcher.uiExecutorService);
        } else if (!isRefresh) {
            // Uses the throwable's message when there is one, else a message naming the request
            // id; request 7 gives "Unknown error while displaying banner - 7".
            String message = throwable == null ? null : throwable.getMessage();
            if (message == null) {
                message = "Unknown error while displaying banner - " + requestId;
            }
            BannerError bannerError = new BannerError(message, RequestFailure.UNKNOWN);
            bannerEventDispatcher.autoRequestController.retryRequest(requestId, Constants.AdType.BANNER);
            BannerListener bannerListener = bannerEventDispatcher.listenerHandler.bannerListener.get();
            if (bannerListener != null) {
                bannerListener.onError(String.valueOf(requestId), bannerError);
            }
            BannerListener bannerListener2 = bannerEventDispatcher.secondaryListenerHandler.fallbackBannerListener.get();
            if (bannerListener2 == null) {
                return;
            }
            bannerListener2.onError(String.valueOf(requestId), bannerError);
        }
    }

    /**
     * Forwards a request start to both listeners, keyed by the request id converted to a string.
     */
    public static final void onRequestStartEvent(BannerEventDispatcher bannerEventDispatcher, AdEvents.AdEvent adEvent) {
        int requestId = adEvent.requestId;
        BannerListener bannerListener = bannerEventDispatcher.listenerHandler.bannerListener.get();
        if (bannerListener != null) {
            bannerListener.onRequestStart(String.valueOf(requestId));
        }
        BannerListener bannerListener2 = bannerEventDispatcher.secondaryListenerHandler.fallbackBannerListener.get();
        if (bannerListener2 == null) {
            return;
        }
        bannerListener2.onRequestStart(String.valueOf(requestId));
    }

    /**
     * Confirmed show: stops the retry loop for the request, then sends onShow with the impression
     * data built before the executor hop.
     */
    public static final void onShowEvent(BannerEventDispatcher bannerEventDispatcher, AdEvents.AdEvent adEvent, ImpressionData impressionData) {
        // Removing the entry means a later show for the same id finds no task and skips straight
        // to the notifications.
        RetryScheduler retryTask = bannerEventDispatcher.autoRequestController.retryControllers.remove(Integer.valueOf(adEvent.requestId));
        if (retryTask != null) {
            // The flag is set alongside cancel(false), which stops a retry that has not started
            // but does not interrupt one already running.
            retryTask.cancelled = true;
            Future retryFuture = retryTask.retryFuture;
            if (retryFuture != null) {
                retryFuture.cancel(false);
            }
            Logger.debug("AutoRequestController - Stopping retry mechanism for " + adEvent.requestId);
        }
        BannerListener bannerListener = bannerEventDispatcher.listenerHandler.bannerListener.get();
        if (bannerListener != null) {
            bannerListener.onShow(String.valueOf(adEvent.requestId), impressionData);
        }
        BannerListener bannerListener2 = bannerEventDispatcher.secondaryListenerHandler.fallbackBannerListener.get();
        if (bannerListener2 == null) {
            return;
        }
        bannerListener2.onShow(String.valueOf(adEvent.requestId), impressionData);
    }

    /**
     * Executor-side entry for display events flagged as errors; the request id comes from the
     * event, the result from the display event.
     */
    public static final void onDisplayErrorEvent(BannerEventDispatcher bannerEventDispatcher, AdEvents.AdEvent adEvent, AdEvents.DisplayEvent displayEvent) {
        bannerEventDispatcher.onDisplayError(adEvent.requestId, displayEvent.displayResult);
    }

    /**
     * Clicks that arrive after the request is cancelled are dropped.
     */
    public static final void onClickEvent(MediationRequest mediationRequest, BannerEventDispatcher bannerEventDispatcher, int requestId) {
        if (!mediationRequest.isCancelled()) {
            BannerListener bannerListener = bannerEventDispatcher.listenerHandler.bannerListener.get();
            if (bannerListener != null) {
                bannerListener.onClick(String.valueOf(requestId));
            }
            BannerListener bannerListener2 = bannerEventDispatcher.secondaryListenerHandler.fallbackBannerListener.get();
            if (bannerListener2 == null) {
                return;
            }
            bannerListener2.onClick(String.valueOf(requestId));
        }
    }

    /**
     * Runs once the impression store update completes; the updated flag and error are both
     * ignored, so a failed update still reports a show. Impression data is built here with the
     * success flag fixed to true, then retry cancellation and onShow follow the same steps as
     * onShowEvent.
     */
    public static final void onImpressionStoreUpdated(AdEvents.DisplayEvent displayEvent, BannerEventDispatcher bannerEventDispatcher, int requestId, Boolean updated, Throwable error) {
        ImpressionData impressionData = BaseLifecycleEventConsumer.buildImpressionData(displayEvent, (UserSessionTracker) ServiceLocator.components.userSessionTracker.getValue(), true);
        RetryScheduler retryTask = bannerEventDispatcher.autoRequestController.retryControllers.remove(Integer.valueOf(requestId));
        if (retryTask != null) {
            retryTask.cancelled = true;
            Future retryFuture = retryTask.retryFuture;
            if (retryFuture != null) {
                retryFuture.cancel(false);
            }
            Logger.debug("AutoRequestController - Stopping retry mechanism for " + requestId);
        }
        BannerListener bannerListener = bannerEventDispatcher.listenerHandler.bannerListener.get();
        if (bannerListener != null) {
            bannerListener.onShow(String.valueOf(requestId), impressionData);
        }
        BannerListener bannerListener2 = bannerEventDispatcher.secondaryListenerHandler.fallbackBannerListener.get();
        if (bannerListener2 == null) {
            return;
        }
        bannerListener2.onShow(String.valueOf(requestId), impressionData);
    }
}
