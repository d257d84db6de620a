/*
 * Deferred action that starts a placement request. For requests that are not test suite requests,
 * it first registers or resumes a per-placement retry scheduler when auto-requesting is enabled.
 * It then prepares the request with the manager's parameters and binds the future from
 * requestPlacement to the caller's future on the manager's executor.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.FutureUtils;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.MediationManager;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.placements.PlacementsHandler;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class MediationRequestAction extends Lambda implements Function0
{
    public final SettableFuture<PlacementRequestResult> future;
    public final MediationManager manager;
    public final int placementId;
    public final MediationRequest request;
    public final Constants.AdType adType;
    public final Function2<ActivityProvider, MediationRequest, Unit> onActivityReady;
    
    public MediationRequestAction(final MediationRequest request, final MediationManager manager, final Constants.AdType adType, final int placementId, final SettableFuture<PlacementRequestResult> future, final Function2<? super ActivityProvider, ? super MediationRequest, Unit> onActivityReady) {
        super(0);
        this.request = request;
        this.manager = manager;
        this.adType = adType;
        this.placementId = placementId;
        this.future = future;
        this.onActivityReady = (Function2<ActivityProvider, MediationRequest, Unit>)onActivityReady;
    }
    
    @Override
    public final Object invoke() {
        // Test suite requests skip the auto-retry setup entirely and go straight to preparing and
        // requesting the placement.
        if (!this.request.isTestSuiteRequest()) {
            // Backoff intervals for the ad type are fetched up front; they are used only when a
            // new scheduler is created, where they are read as seconds.
            final long[] array = MediationManager.getBackoffIntervals(this.manager, this.adType);
            final AutoRetryHandler autoRetryHandler = new AutoRetryHandler(this.onActivityReady, this.manager);
            final AutoRequestController controller = MediationManager.getAutoRequestController(this.manager);
            final MediationRequest request = this.request;
            // The enabled check and the scheduler lookup use the ad type and placement id read
            // from the request, not the adType and placementId fields; the fields are used later
            // for the placement request itself.
            final Constants.AdType adType = request.getAdType();
            final int placementId = request.getPlacementId();
            if (controller.isAutoRequestEnabled(placementId, adType)) {
                final BackgroundAdPriority priority = controller.activityProvider.getBackgroundAdPriority();
                final ScheduledExecutorService executor = controller.scheduledExecutor;
                final DelayedMediationRequest delayedMediationRequest = new DelayedMediationRequest(autoRetryHandler, request, priority, executor);
                RetryScheduler retryScheduler = controller.retryControllers.get(placementId);
                // An existing scheduler for the placement is kept; if it is paused, its flag is
                // cleared and its task resumed.
                if (retryScheduler != null) {
                    if (retryScheduler.paused) {
                        retryScheduler.paused = false;
                        retryScheduler.task.resume();
                    }
                }
                else {
                    // A new scheduler wraps the delayed request, whose runs pass a request marked
                    // as automatic to the retry handler, spaced by the backoff policy.
                    retryScheduler = new RetryScheduler(delayedMediationRequest, new RetryScheduler.BackoffPolicy(array, TimeUnit.SECONDS), controller.scheduledExecutor);
                }
                final Integer value = placementId;
                // The scheduler is put under the placement id in both branches, so an existing one
                // is simply stored again under the same key.
                controller.retryControllers.put(value, retryScheduler);
            }
        }
        final MediationRequest preparedRequest = this.manager.prepareRequest(this.request, MediationManager.getRequestParameters(this.manager));
        final MediationManager manager = this.manager;
        final PlacementsHandler handler = MediationManager.getPlacementsHandler(manager);
        // The future returned by requestPlacement is bound to this.future using the manager's
        // executor, and callers hold this.future to read the placement outcome.
        FutureUtils.bind(manager.requestPlacement(handler, this.placementId, this.adType, preparedRequest), this.future, MediationManager.getExecutor(this.manager));
        return Unit.INSTANCE;
    }
}
