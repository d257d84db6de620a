package com.fyber.ads;

import android.app.Activity;
import android.app.Application;

import com.fyber.fairbid.common.concurrency.PauseSignal;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.mediation.NetworkResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.placements.Placement;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Tracks full-screen ads that finished showing with autorequest on, and force-closes them on the
 * next resume when a different Activity took over meanwhile, so their autorequest can start again.
 */
public final class AutoRequestRestarter implements PauseSignal.PauseListener, EventStream.EventListener, ActivityProvider.ActivityListener {

    public final AutoRequestController autoRequestController;
    public final ScheduledExecutorService scheduledExecutor;

    // Set when the autorequests of the ads being shown should be rebooted on the next resume
    public final AtomicBoolean rebootPending;
    // The events of the ads that are being shown in case they need to be closed
    public List<? extends AdEvents.DisplayEvent> pendingShowEvents;

    /**
     * The toString() of the last Activity reported; the same Activity reported again yields the
     * same string and does not arm a reboot.
     */
    public String lastActivity;

    public AutoRequestRestarter(AutoRequestController autoRequestController,
                                ScheduledThreadPoolExecutor scheduledExecutor) {
        this.autoRequestController = autoRequestController;
        this.scheduledExecutor = scheduledExecutor;
        pendingShowEvents = CollectionsKt.emptyList();
        rebootPending = new AtomicBoolean(false);
    }

    public void register(Application application,
                         ActivityProvider activityProvider,
                         AdEvents adLifecycleEventStream) {
        // Registered as lifecycle callbacks, so the signal pauses and resumes with the app's
        // Activities.
        ForegroundPauseSignal pauseSignal = new ForegroundPauseSignal(500, "Autorequest restarter signal");
        application.registerActivityLifecycleCallbacks(pauseSignal);
        // Register for this app's pause signal
        pauseSignal.listeners.add(this);
        // Register for ad events
        adLifecycleEventStream.events.addListener(this, scheduledExecutor);
        // Register for Activity changed events
        activityProvider.addActivityListener(this);
    }

    @Override
    public void onEvent(Object o) {
        // Only AdEvent objects are expected here; anything else throws ClassCastException.
        onAdLifecycleEvent((AdEvents.AdEvent) o);
    }

    public void onAdLifecycleEvent(AdEvents.AdEvent event) {
        // Check if an ad is being shown and that its autorequest is enabled
        if (event.eventType() == 1 && event.adType != Constants.AdType.BANNER) {
            // It's an ad show event
            AdEvents.DisplayEvent showEvent = (AdEvents.DisplayEvent) event;
            Placement placement = null;
            PlacementShow placementShow = showEvent.source;
            // Without a source the placement is looked up by id, but only once the mediation
            // config is loaded. DUMMY_PLACEMENT counts as unknown, so such an ad is not tracked.
            if (placementShow == null) {
                int placementId = showEvent.requestId;
                ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
                if (serviceLocator.getMediationConfig().isLoaded()) {
                    placement = serviceLocator.getPlacementsHandler().getPlacementForId(placementId);
                    if (placement == Placement.DUMMY_PLACEMENT) {
                        placement = null;
                    }
                } else {
                    placement = null;
                }
            } else {
                placement = placementShow.placementRequestResult.getPlacement();
            }

            if (placement != null) {
                // Check if its autorequest is enabled
                if (autoRequestController.isAutoRequestEnabled(placement.getId(), event.adType)) {
                    AdDisplay adDisplay = showEvent.adDisplay;
                    if (adDisplay != null) {
                        // Check when ad is being shown
                        SettableFuture<Boolean> adDisplayedListener = adDisplay.adDisplayedListener;
                        if (adDisplayedListener != null) {
                            adDisplayedListener.addListener((displayed, displayError) -> {
                                // Place this ad to which autorequest has to be restarted if needed in the list
                                if (Intrinsics.areEqual(displayed, Boolean.TRUE)) {
                                    // The list is replaced with a new one rather than changed in
                                    // place, so a loop over the old list is not disturbed.
                                    pendingShowEvents = CollectionsKt.plus(pendingShowEvents, showEvent);
                                    // So when the ad is being closed, this ad will not be in the pending list anymore
                                    adDisplay.closeListener.addListener((closed, closeError) -> {
                                        // Runs on any close outcome, including the forced close in
                                        // onResume, so a closed ad always leaves the list.
                                        pendingShowEvents =
                                                CollectionsKt.minus(pendingShowEvents, showEvent);
                                    }, scheduledExecutor);
                                }
                            }, scheduledExecutor);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onResume(PauseSignal signal) {
        // compareAndSet clears the flag, so one armed reboot closes the ads at most once.
        if (rebootPending.compareAndSet(true, false)) {
            // Autorequest may be in a stopped state, close the pending ads so it can be rebooted
            for (AdEvents.DisplayEvent showLifecycleEvent : pendingShowEvents) {
                AdDisplay adDisplay = showLifecycleEvent.adDisplay;
                if (adDisplay != null) {
                    MediationRequest mediationRequest = showLifecycleEvent.mediationRequest;
                    // mediationRequest is dereferenced without a null check.
                    Logger.debug(String.format("Autorequest for placement - %s and ad type - %s seems to be stopped. Let's `reboot` it...",
                            mediationRequest.getPlacementId(),
                            mediationRequest.getAdType()));
                    // Completing closeListener fires the listener added in onAdLifecycleEvent,
                    // which removes this event from pendingShowEvents.
                    adDisplay.closeListener.set(true);
                }
            }
        }
    }

    @Override
    public void onActivityChanged(ActivityProvider activityProvider, Activity activity) {
        // A reboot is only due when the new Activity belongs to none of the networks of the ads being shown
        if (activity != null) {
            String previousActivity = lastActivity;
            lastActivity = activity.toString();
            // The same Activity seen again clears the flag below.
            boolean newActivity = !Intrinsics.areEqual(lastActivity, previousActivity);
            boolean rebootPending;
            if (newActivity) {
                String currentActivity = activity.getLocalClassName();
                rebootPending = true;
                List<? extends AdEvents.DisplayEvent> showEvents = this.pendingShowEvents;
                boolean any;
                // With nothing pending, no network Activity can match, so the reboot stays armed.
                if (showEvents instanceof Collection && showEvents.isEmpty()) {
                    any = false;
                } else {
                    Iterator<? extends AdEvents.DisplayEvent> iterator = showEvents.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            any = false;
                            break;
                        }
                        AdEvents.DisplayEvent element = iterator.next();
                        PlacementShow placementShow = element.source;
                        NetworkResult winnerResult = placementShow != null ? placementShow.winnerResult : null;
                        NetworkAdapter networkAdapter = winnerResult != null ? winnerResult.getNetworkAdapter() : null;
                        List<String> activities = networkAdapter != null ? networkAdapter.getActivities() : null;
                        // The match is on getLocalClassName() against the winning network's
                        // Activities. Events with no source or no winner never match.
                        boolean contains = activities != null ? activities.contains(currentActivity) : false;
                        if (contains) {
                            any = true;
                            break;
                        }
                    }
                }
                // The new Activity is an ad network's own screen, so the ad is still up and no
                // reboot is due.
                if (any) {
                    rebootPending = false;
                }
            } else {
                rebootPending = false;
            }
            // Mark if we need to reboot the autorequest or not (if there's any ad pending that may prevent it)
            this.rebootPending.set(rebootPending);
        }
    }

    @Override
    public void onPause(PauseSignal signal) {
        // No-op
    }
}
