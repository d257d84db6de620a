/*
 * Listens to ad events for one ad type and turns them into abstract callbacks for subclasses, each
 * of them reached through the given executor. Fetch events either finish at once or wait on a
 * request future. Display events either record an unfilled, zero-priced impression straight away
 * or subscribe to the ad's display, close and click signals. Close events lead to onClosed. A
 * timestamp map keyed by request id gets a sentinel when an impression is tracked, and that
 * sentinel becomes the close time on close. Entries are removed when a show finishes or an
 * impression is recorded.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.mediation.NetworkResult;
import com.fyber.fairbid.sdk.placements.Placement;
import com.fyber.fairbid.sdk.session.UserSessionTracker;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public abstract class BaseLifecycleEventConsumer implements EventStream.EventListener {

    public final Constants.AdType adType;
    public final AutoRequestController impressionStore;
    /**
     * Runs the listener added to a non-immediate fetch future.
     */
    public final ScheduledExecutorService scheduler;
    /**
     * The constructor takes an ExecutorPool2; every subclass callback is dispatched through it.
     */
    public final Executor executor;
    public final ClockedCache timestampStore;
    public final UserSessionTracker sessionTracker;

    public BaseLifecycleEventConsumer(final Constants.AdType adType,
                                      final AutoRequestController impressionStore,
                                      final ScheduledExecutorService scheduler,
                                      final ExecutorPool2 executor,
                                      final ClockedCache timestampStore,
                                      final UserSessionTracker sessionTracker) {
        this.adType = adType;
        this.impressionStore = impressionStore;
        this.scheduler = scheduler;
        this.executor = executor;
        this.timestampStore = timestampStore;
        this.sessionTracker = sessionTracker;
    }

    /**
     * Schedules onDisplayFinished with false and removes the timestamp on the calling thread,
     * possibly before that callback runs.
     */
    public final void finishShow(int requestId) {
        executor.execute(() -> handleImpressionSkipped(requestId));
        timestampStore.timestamps.remove(Integer.valueOf(requestId));
    }

    public final void onShowStarted(int requestId) {
        executor.execute(() -> handleImpressionRecorded(requestId));
    }

    private void handleImpressionRecorded(int requestId) {
        onDisplayFinished(requestId, true);
    }

    private void handleImpressionSkipped(int requestId) {
        onDisplayFinished(requestId, false);
    }

    public final void onShowEnded(int requestId) {
        executor.execute(() -> handleDismiss(requestId));
    }

    private void handleDismiss(int requestId) {
        onClosed(requestId);
    }

    @Override
    public final void onEvent(Object o) {
        AdEvents.AdEvent event = (AdEvents.AdEvent) o;
        // Events for other ad types are ignored, so each consumer serves only its own adType.
        if (event.adType != adType) return;
        // 0: fetch event, 1: display event, 2: close event
        if (event.eventType() == 0) {
            AdEvents.FetchEvent fetchEvent = (AdEvents.FetchEvent) event;
            boolean isImmediate = fetchEvent.isImmediate;
            // An immediate fetch finishes at once. Otherwise an AutoRequestCallback waits on the
            // fetch future and runs on the scheduler.
            if (isImmediate) {
                finishShow(event.requestId);
            } else {
                int requestId = event.requestId;
                final ListenableFuture<PlacementRequestResult> future = fetchEvent.future;
                future.addListener(
                        new AutoRequestCallback(this, future, requestId),
                        scheduler);
            }
        } else if (event.eventType() == 1) {
            AdEvents.DisplayEvent displayEvent = (AdEvents.DisplayEvent) event;
            // An error display result is recorded right away with a zero-priced impression, and no
            // ad listeners are bound.
            if (displayEvent.isErrorResult) {
                recordImpression(event.requestId, buildImpressionData(displayEvent, sessionTracker, false));
            } else {
                bindAdListeners(displayEvent);
            }
        } else if (event.eventType() == 2) {
            onShowEnded(event.requestId);
        }
    }

    /**
     * Binds three independent listeners, all run on executor. Only the first click of a display
     * reaches handleClick, because it listens on the click stream's first-event future.
     */
    public void bindAdListeners(AdEvents.DisplayEvent displayEvent) {
        final int requestId = displayEvent.requestId;
        final AdDisplay adDisplay = displayEvent.adDisplay;

        adDisplay.adDisplayedListener.addListener(
                (b, e) -> onAdDisplayed(displayEvent, requestId, b, e),
                executor);

        adDisplay.closeListener.addListener((b, e)
                -> onCloseEvent(requestId, b, e), executor);

        adDisplay.clickEventStream.getFirstEventFuture()
                .addListener(() -> handleClick(requestId), executor);
    }

    /**
     * Like finishShow, the callback is scheduled and the timestamp entry is dropped at once on the
     * caller's thread.
     */
    public final void recordImpression(int requestId, ImpressionData impressionData) {
        final Executor executor = this.executor;

        executor.execute(() -> dispatchImpression(requestId, impressionData));
        timestampStore.timestamps.remove(Integer.valueOf(requestId));
    }

    private void dispatchImpression(int requestId, ImpressionData impressionData) {
        onImpressionReady(requestId, impressionData);
    }

    private void onAdDisplayed(AdEvents.DisplayEvent displayEvent,
                               int requestId,
                               Boolean adDisplayed,
                               Throwable t) {
        // A null or false display outcome (including a failed future) records a zero-priced
        // impression. A true outcome waits until the mediation request's impression store is
        // updated.
        if (adDisplayed != null && adDisplayed.booleanValue()) {
            displayEvent.mediationRequest.addImpressionStoreUpdatedListener(
                    (b, e) -> onImpressionStoreSaved(requestId, displayEvent, b, e),
                    executor);
        } else {
            recordImpression(requestId, buildImpressionData(displayEvent, sessionTracker, false));
        }
    }

    private void onImpressionStoreSaved(int requestId, AdEvents.DisplayEvent displayEvent, Boolean impressionStoreSaved, Throwable t) {
        // The tracked impression carries the winner's pricing and is reported whatever value or
        // error the store update delivered.
        onImpressionTracked(requestId, buildImpressionData(displayEvent, sessionTracker, true));
        // sentinel entry, replaced by the close time once the ad is closed
        timestampStore.timestamps.put(requestId, -123L);
    }

    private void onCloseEvent(int requestId, Boolean isClosed, Throwable t) {
        // Only a value identical to Boolean.TRUE counts as closed; onShowStart runs before the
        // timestamp update.
        if (isClosed == Boolean.TRUE) {
            onShowStart(requestId);
            Long timestamp = (Long) timestampStore.timestamps.get(requestId);
            // The close time is stored only over an existing entry, normally the sentinel from
            // onImpressionStoreSaved. Example: a tracked impression puts -123, and a close at time
            // t replaces it with t; without a tracked impression nothing is stored.
            if (timestamp != null) {
                timestampStore.timestamps.put(requestId, System.currentTimeMillis());
            }
        }
    }

    private void handleClick(int requestId) {
        onClickHandled(requestId);
    }

    /**
     * Computes {@link ImpressionData} instance for reporting purposes. In
     * case {@code shouldBeTracked} is {@code true}, the impression data
     * carries the pricing value of the winning network result, otherwise
     * a pricing value of 0 is used.
     *
     * @param displayEvent  the {@link AdEvents.DisplayEvent}.
     * @param userSessionTracker  the {@link UserSessionTracker}.
     * @param shouldBeTracked determines whether the pricing value is included.
     * @return the computed {@link ImpressionData}.
     */
    public static ImpressionData buildImpressionData(final AdEvents.DisplayEvent displayEvent,
                                                     final UserSessionTracker userSessionTracker,
                                                     final boolean shouldBeTracked) {
        final PlacementShow source = displayEvent.source;
        NetworkResult networkResult;
        // With a winning result, shouldBeTracked chooses between its pricing value and 0.0.
        // Example: a winner priced 1.5 gives 1.5 when tracked and 0.0 when not.
        if (source != null && (networkResult = source.winnerResult) != null) {
            return shouldBeTracked
                    ? ImpressionDataInternal.factory.create(networkResult, networkResult.getPricingValue(), userSessionTracker)
                    : ImpressionDataInternal.factory.create(networkResult, 0.0d, userSessionTracker);

        } else {
            Logger.warn("BaseLifecycleEventConsumer - Impression Data will be incomplete " +
                    "since there is no fill for the placement you're trying to show");
            String placementId = null;

            if (source != null) {
                // A source with no winner still carries the placement id of its request result.
                placementId = String.valueOf(source.placementRequestResult.getPlacementId());
            } else {
                Placement placement = null;
                if (source != null) {
                    placement = source.placementRequestResult.getPlacement();
                } else {
                    // With no source, the event's integer request id is used as the placement id
                    // to look up, and only once the mediation config is loaded. DUMMY_PLACEMENT
                    // counts as no placement.
                    final int requestId = displayEvent.requestId;
                    final ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
                    if (serviceLocator.getMediationConfig().isLoaded()) {
                        placement = serviceLocator.getPlacementsHandler().getPlacementForId(requestId);
                        if (placement == Placement.DUMMY_PLACEMENT) {
                            placement = null;
                        }
                    }
                }
                if (placement == null) {
                    Logger.warn("BaseLifecycleEventConsumer - There is no placement associated with id: " + displayEvent.requestId);
                } else {
                    // The id kept is the event's request id, the same value used for the lookup.
                    placementId = String.valueOf(displayEvent.requestId);
                }
            }

            final Constants.AdType eventAdType = displayEvent.adType;
            // This String request id comes from the mediation request and is separate from the
            // integer requestId on the event.
            final String requestId = displayEvent.mediationRequest.getRequestId();

            // The impression count is taken from the current user session for this ad type.
            return new UnavailableImpressionData(
                    eventAdType.getPlacementType(),
                    userSessionTracker.getCurrentSession().impressionsFor(eventAdType),
                    placementId,
                    requestId);
        }
    }

    /**
     * Subclass hooks: onShowStart on close, onImpressionReady for untracked impressions,
     * onDisplayFinished for fetch completion, onClickHandled on first click, onImpressionTracked
     * once the store updates, and onClosed on close events.
     */
    public abstract void onShowStart(int requestId);

    public abstract void onImpressionReady(int requestId, ImpressionData impressionData);

    public abstract void onDisplayFinished(int requestId, boolean b);

    public abstract void onClickHandled(int requestId);

    public abstract void onImpressionTracked(int requestId, ImpressionData impressionData);

    public abstract void onClosed(int requestId);
}
