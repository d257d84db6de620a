/*
 * Shows a fetched ad placement. It looks up the cached request result and removes it from the
 * cache, then reports show attempts to analytics. It picks a display timeout for the ad type and
 * hands the winning network result to PlacementShow; with no fill, it sends a NOT_READY result
 * instead. Once display is under way, ShowAction calls back into awaitDisplayResult and
 * watchFirstEvent. awaitDisplayResult waits for the displayed and activity-started futures,
 * re-caches invalidated fills and schedules a mediate endpoint task. For non test-suite requests
 * it also holds those fills until the ad closes and may start the next auto request.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.ads.ShowOptions;
import com.fyber.fairbid.common.concurrency.FutureForwarder;
import com.fyber.fairbid.common.concurrency.FutureUtils;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.Utils;
import com.fyber.fairbid.mediation.NetworkResult;
import com.fyber.fairbid.mediation.config.MediateEndpointHandler;
import com.fyber.fairbid.mediation.config.MediateEndpointTask;
import com.fyber.fairbid.mediation.config.MediationConfig;
import com.fyber.fairbid.mediation.display.NetworkModel;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.placements.PlacementsHandler;

import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class DisplayManager implements MediationDisplayer {
    /**
     * Every listener and timeout registered in this class runs on this executor. ShowAction also
     * registers its listeners here.
     */
    public final ScheduledThreadPoolExecutor executor;
    public final AdEvents lifecycleEvents;

    public final Utils.ClockHelper clockHelper;
    public final TestSuiteAnalytics analyticsReporter;
    public final AutoRequestController autoRequestController;
    public final MediationConfig mediationConfig;
    public final ImpressionsStore impressionsStore;
    public final PlacementsHandler placementsHandler;
    public final ExpirationTimers expirationManager;
    public final MediationAdManager mediationManager;
    public final MediateEndpointHandler mediateEndpointHandler;

    public DisplayManager(ScheduledThreadPoolExecutor executorService, AdEvents adLifecycleEventStream,
            Utils.ClockHelper clockHelper, TestSuiteAnalytics analyticsReporter,
            AutoRequestController autoRequestController, MediationConfig mediationConfig,
            ImpressionsStore impressionsStore, PlacementsHandler placementsHandler,
            ExpirationTimers expirationManager, MediationAdManager mediationManager,
            MediateEndpointHandler mediateEndpointHandler) {
        this.executor = executorService;
        this.lifecycleEvents = adLifecycleEventStream;
        this.clockHelper = clockHelper;
        this.analyticsReporter = analyticsReporter;
        this.autoRequestController = autoRequestController;
        this.mediationConfig = mediationConfig;
        this.impressionsStore = impressionsStore;
        this.placementsHandler = placementsHandler;
        this.expirationManager = expirationManager;
        this.mediationManager = mediationManager;
        this.mediateEndpointHandler = mediateEndpointHandler;
    }

    /**
     * Shows the cached placement for the given ad type and placement id. When nothing was fetched,
     * a NOT_READY display result is sent and the attempt is reported as a no fill.
     */
    public final void show(Constants.AdType adType, int placementId, ShowOptions showOptions) {
        // The timestamp is taken before the cache lookup and becomes PlacementShow's
        // requestTimestamp. FailToShowAction later subtracts it to get the time since the show
        // started.
        long requestTimestamp = System.currentTimeMillis();

        // A null result means nothing is cached for this ad type and placement id. That is the
        // only check made before the placement is shown.
        PlacementRequestResult placementRequestResult = placementsHandler.getAuditResultImmediately(adType, placementId);

        // Lifecycle listeners get a NOT_READY display result carrying RequestFailure.UNAVAILABLE.
        // Analytics then gets two events, SHOW_ATTEMPT and SHOW_FAILURE_NO_FILL, whose request
        // info holds only the ad type id and the placement id.
        if (placementRequestResult == null) {
            Logger.error("Ad not fetched");
            DisplayResult.Error error =
                new DisplayResult.Error(DisplayResult.ErrorType.NOT_READY, "Ad not fetched", RequestFailure.UNAVAILABLE);
            DisplayResult displayResult = new DisplayResult(error);
            lifecycleEvents.events.sendEvent(new AdEvents.DisplayEvent(placementId, displayResult, adType));

            AnalyticsEvent attemptEvent = analyticsReporter.attachPlacement(
                    analyticsReporter.eventFactory.create(AnalyticsEventType.SHOW_ATTEMPT), adType, placementId);
            attemptEvent.params = new RequestInfo(null, null, AdTypeMapper.toId(adType), placementId, null, null);
            EventTracker.dispatch(analyticsReporter.blockingEventSender, attemptEvent, "event", attemptEvent, false);

            AnalyticsEvent noFillEvent = analyticsReporter.attachPlacement(
                    analyticsReporter.eventFactory.create(AnalyticsEventType.SHOW_FAILURE_NO_FILL), adType, placementId);
            int adTypeId = AdTypeMapper.toId(adType);
            RequestInfo placementInfo = new RequestInfo(null, null, adTypeId, placementId, null, null);
            // Only the no-fill event's request info is flagged as having no fill; the attempt
            // event built just above leaves the flag untouched.
            placementInfo.hasFill = false;
            noFillEvent.params = placementInfo;
            EventTracker.dispatch(analyticsReporter.blockingEventSender, noFillEvent, "event", noFillEvent, false);
            return;
        }

        Logger.debug("DisplayManager - isAvailable (" + adType + ", " + placementId + ") - true");

        // No result callback is passed, so the outcome of this path reaches callers only through
        // lifecycle events and the display event stream.
        showPlacement(placementRequestResult, requestTimestamp, showOptions, null);
    }

    @Override
    public final void showAd(MediationRequest mediationRequest,
            Function3<? super DisplayResult, ? super PlacementShow, ? super AdDisplay, Unit> onDisplayResultAction,
            Function1<? super Throwable, Unit> onErrorAction, Function2<? super ActivityProvider,
            ? super MediationRequest, Unit> autoRequestBannerAction) {
        // The fetch is asynchronous. The timestamp taken here, the placement id and both callbacks
        // travel with DisplayFetchCallback, which runs on the executor once the fetch future
        // completes.
        long requestTimestamp = System.currentTimeMillis();

        SettableFuture<PlacementRequestResult> requestFuture =
            mediationManager.fetchAd(mediationRequest, autoRequestBannerAction);
        int placementId = mediationRequest.getPlacementId();
        requestFuture
                .addListener(
                        new DisplayFetchCallback(requestFuture, onErrorAction, this, placementId, requestTimestamp,
                                onDisplayResultAction),
                        executor);
    }

    public final PlacementShow showPlacement(final PlacementRequestResult placementRequestResult,
            long requestTimestamp, ShowOptions showOptions,
            Function3<? super DisplayResult, ? super PlacementShow, ? super AdDisplay, Unit> onDisplayResultAction) {
        final PlacementShow placementShow = new PlacementShow(placementRequestResult,
                requestTimestamp, clockHelper, executor, showOptions);
        final int placementId = placementRequestResult.getPlacementId();
        final Constants.AdType adType = placementRequestResult.getAdType();
        // The cached result is removed before anything is shown. A second show call for the same
        // placement and ad type therefore finds nothing and takes the NOT_READY path in show.
        placementsHandler.removeCachedPlacement(placementId, adType);
        final MediationRequest mediationRequest = placementRequestResult.getMediationRequest();

        Logger.info("DisplayManager - got placement request result");
        // Banners get no SHOW_ATTEMPT event here; interstitial, rewarded and any other type do.
        if (adType != Constants.AdType.BANNER) {
            AnalyticsEvent attemptEvent = analyticsReporter.attachPlacement(
                    analyticsReporter.eventFactory.create(AnalyticsEventType.SHOW_ATTEMPT), adType, placementId);
            attemptEvent.params =
                    TestSuiteAnalytics.createRequestInfo(placementShow.placementRequestResult.getMediationRequest());
            EventTracker.dispatch(analyticsReporter.blockingEventSender, attemptEvent, "event", attemptEvent, false);
        }

        // Interstitial and rewarded read "display_timeout" from their own config section,
        // defaulting to 10 when it is absent. Every other type, banners included, gets -1, which
        // is passed to PlacementShow.showAd unchanged. For example, a rewarded config without the
        // key gives a timeout of 10.
        int displayTimeoutSec;
        switch (adType) {
            case INTERSTITIAL:
                displayTimeoutSec = ((Number) mediationConfig.getSdkConfiguration().getInterstitialConfig()
                        .get$fairbid_sdk_release("display_timeout", Integer.valueOf(10))).intValue();
                break;
            case REWARDED:
                displayTimeoutSec = ((Number) mediationConfig.getSdkConfiguration().getRewardedConfig()
                        .get$fairbid_sdk_release("display_timeout", Integer.valueOf(10))).intValue();
                break;
            default:
                displayTimeoutSec = -1;
                break;
        }

        // Clears the expiration of the auction data and reports the instance show attempt
        final class ShowAttemptAction extends Lambda<Unit> implements Function0<Unit> {
            ShowAttemptAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                // Setting the expiration future of this auction data's timer ends that timer
                // early. When no timer is registered for the auction data, the step is skipped.
                AuctionData auctionData = placementRequestResult.getAuctionData();
                ExpirableObjectWrapper timer = expirationManager.expirables.get(auctionData);
                if (timer != null) {
                    timer.expirationFuture.set(null);
                }
                // Refresh requests skip the SHOW_AD_INSTANCE_ATTEMPT event; the expiration step
                // above still runs for them.
                if (!mediationRequest.isRefresh()) {
                    AnalyticsEvent event = analyticsReporter.attachPlacement(
                            analyticsReporter.eventFactory.create(AnalyticsEventType.SHOW_AD_INSTANCE_ATTEMPT),
                            placementShow.placementRequestResult.getAdType(),
                            placementShow.placementRequestResult.getPlacementId());
                    TestSuiteAnalytics.withPlacementShowDetails(event, placementShow);
                    event.responseHeaders = TestSuiteAnalytics.extractAuctionHeaders(placementShow.showTiming);
                    EventTracker.dispatch(analyticsReporter.blockingEventSender, event, "event", event, false);
                }
                return Unit.INSTANCE;
            }
        }

        // PlacementShow.showAd calls this with the fallback's network model, auction data and show
        // source. It reports SHOW_AD_FALLBACK_ATTEMPT with the source label as the fallback name
        // and a fixed reason of "show_failure".
        final class FallbackAttemptAction extends Lambda<Unit>
                implements Function3<NetworkModel, AuctionData, PlacementShow.ShowSource, Unit> {
            FallbackAttemptAction() {
                super(3);
            }

            @Override
            public Unit invoke(NetworkModel networkModel, AuctionData auctionData, PlacementShow.ShowSource showSource) {
                AnalyticsEvent event = analyticsReporter.attachPlacement(
                        analyticsReporter.eventFactory.create(AnalyticsEventType.SHOW_AD_FALLBACK_ATTEMPT),
                        placementShow.placementRequestResult.getAdType(),
                        placementShow.placementRequestResult.getPlacementId());
                event.params =
                        TestSuiteAnalytics.createRequestInfo(placementShow.placementRequestResult.getMediationRequest());
                NetworkModel shownModel = placementShow.getWinnerNetworkModel();
                // The instance info comes from PlacementShow's winner model when it has one;
                // otherwise only the network name of the request result is available.
                event.adInstance = shownModel != null
                        ? TestSuiteAnalytics.buildNetworkInfo(shownModel)
                        : new NetworkInfo(placementShow.placementRequestResult.getNetworkName());
                event.put("fallback", Boolean.TRUE);
                event.put("fallback_name", showSource.label);
                event.put("fallback_reason", "show_failure");
                // Headers are taken from the auction data passed in, not from the show timing used
                // by ShowAttemptAction.
                event.responseHeaders = TestSuiteAnalytics.extractAuctionHeaders(auctionData);
                EventTracker.dispatch(analyticsReporter.blockingEventSender, event, "event", event, false);
                return Unit.INSTANCE;
            }
        }

        final class FailToShowAction extends Lambda<Unit> implements Function2<PlacementShow, DisplayResult, Unit> {
            FailToShowAction() {
                super(2);
            }

            @Override
            public Unit invoke(PlacementShow show, DisplayResult displayResult) {
                // Two durations are reported: time since the show started and time since the
                // request result was produced. For example, with the result at 1000 ms, the show
                // at 5000 ms and the failure at 5300 ms, the durations are 300 and 4300.
                long currentTimeMillis = System.currentTimeMillis();
                long sinceShowStart = currentTimeMillis - show.requestTimestamp;
                long sinceRequest = currentTimeMillis - placementRequestResult.getTimestamp();
                analyticsReporter.reportWinnerShowFailure(show, sinceShowStart, sinceRequest,
                        displayResult.getErrorMessage());
                return Unit.INSTANCE;
            }
        }

        // These callbacks capture placementShow, placementRequestResult and mediationRequest, so
        // they must be built after those locals are set.
        Function0<Unit> onWillShowAction = new ShowAttemptAction();
        Function3<NetworkModel, AuctionData, PlacementShow.ShowSource, Unit> onFallbackAttempt =
            new FallbackAttemptAction();
        Function2<? super AdDisplay, ? super NetworkResult, Unit> onShowAction =
            new ShowAction(adType, this, placementShow, mediationRequest, placementId,
                onDisplayResultAction, placementRequestResult);
        Function2<PlacementShow, DisplayResult, Unit> onFailToShowRequestWinnerAction =
            new FailToShowAction();
        Function1<DisplayResult, Unit> onShowErrorAction =
            new ShowErrorAction(mediationRequest, adType, this, placementId,
                onDisplayResultAction, placementShow);

        MediationRequest placementRequest = placementShow.placementRequestResult.getMediationRequest();
        // Having a fill is not enough: a null winner still yields NOT_READY with NO_FILL. The
        // result is sent both on the display stream and through onShowErrorAction.
        if (placementShow.placementRequestResult.hasFill()) {
            Logger.info("PlacementShow - the placement request has a fill");
            NetworkResult winner = placementShow.placementRequestResult.getWinner();
            if (winner == null) {
                String message = "There's no fill to show";
                DisplayResult displayResult = new DisplayResult(new DisplayResult.Error(DisplayResult.ErrorType.NOT_READY, message, RequestFailure.NO_FILL));
                placementShow.adDisplay.displayEventStream.sendEvent(displayResult);
                onShowErrorAction.invoke(displayResult);
            } else {
                // showOnNetworkAdapter starts the adapter show with the will-show callback. showAd
                // then gets that result together with the timeout and the remaining callbacks.
                placementShow.showAd(placementShow.showOnNetworkAdapter(winner, onWillShowAction), displayTimeoutSec,
                        placementRequest, placementShow.showSource,
                        onWillShowAction, onFailToShowRequestWinnerAction, onFallbackAttempt);
                // ShowAction runs right after showAd is called, not after the ad is displayed. It
                // registers the listeners that wait for the display outcome.
                onShowAction.invoke(placementShow.adDisplay, winner);
            }
        } else if (!placementRequest.isCancelled()) {
            String message = "No fill for this request";
            DisplayResult displayResult = new DisplayResult(new DisplayResult.Error(DisplayResult.ErrorType.NOT_READY, message, RequestFailure.NO_FILL));
            placementShow.adDisplay.displayEventStream.sendEvent(displayResult);
            onShowErrorAction.invoke(displayResult);
        }

        // The PlacementShow is returned on every path, including the no-fill ones, so callers
        // cannot tell success from its presence.
        return placementShow;
    }

    public final void awaitDisplayResult(PlacementsHandler placementsHandler, MediationRequest mediationRequest,
                                     AdDisplay adDisplay, Constants.AdType adType, int placementId) {
        // Completes once the ad is displayed and its activity has started
        SettableFuture[] futures = new SettableFuture[] {adDisplay.adDisplayedListener, adDisplay.activityStarted};
        // The combined future completes once both the ad-displayed future and the activity-started
        // future complete, and its listener runs onAdDisplayed on the executor.
        SettableFuture displayStarted = FutureUtils.combine(executor, futures);
        SettableFuture.Listener<Boolean> listener = (data1, data2) -> onAdDisplayed(placementsHandler, adType,
                this, mediationRequest, adDisplay, placementId, data1, data2);
        displayStarted.addListener(listener, executor);
    }

    public static final void onAdDisplayed(PlacementsHandler placementsHandler, Constants.AdType adType,
                       DisplayManager displayManager, MediationRequest mediationRequest,
                       AdDisplay adDisplay, int placementId, Boolean ad, Throwable t) {
        // onAdDisplayed checks neither the combined value nor the throwable, so this work runs
        // whatever the outcome. The fills removed as invalidated for this ad type are handed back
        // to the mediation manager for caching.
        Set invalidatedFills = placementsHandler.removeInvalidatedFills(adType);
        displayManager.mediationManager.cacheAds(invalidatedFills, adType);

        boolean isTestSuiteRequest = mediationRequest.isTestSuiteRequest();
        MediateEndpointHandler mediateEndpointHandler = displayManager.mediateEndpointHandler;
        MediateEndpointTask mediateEndpointTask = new MediateEndpointTask(mediateEndpointHandler, isTestSuiteRequest);
        // A mediate endpoint task is scheduled after every display. The test-suite flag goes to
        // both the task and the scheduler.
        mediateEndpointHandler.taskScheduler.schedule(mediateEndpointTask, isTestSuiteRequest);

        // Test-suite requests stop here: their fills are never released on close, and no auto
        // request follows.
        if (!isTestSuiteRequest) {
            // The held fills are released once the ad closes
            SettableFuture<Boolean> closeListener = adDisplay.closeListener;
            SettableFuture.Listener<Boolean> listener =
                    (dummy, error) -> onAdClosed(displayManager, invalidatedFills, adType, dummy, error);
            // The same set of invalidated fills captured above is removed from the cache when the
            // close future completes.
            closeListener.addListener(listener, displayManager.executor);

            // Auto request restarts only for non-banner types that have it enabled for this
            // placement.
            if (displayManager.autoRequestController.isAutoRequestEnabled(placementId, adType)
                    && adType != Constants.AdType.BANNER) {
                displayManager.mediationManager.startRequest(mediationRequest);
            }
        }
    }

    public static final void onAdClosed(DisplayManager displayManager, Set invalidatedFills,
                                   Constants.AdType adType, Boolean dummy, Throwable error) {
        // The close value and error are ignored; removal happens however the close future
        // completes.
        displayManager.mediationManager.removeFromCache(invalidatedFills, adType);
    }

    public final void watchFirstEvent(AdDisplay adDisplay, Constants.AdType adType) {
        // Only banners are watched; for every other ad type this method does nothing.
        if (adType == Constants.AdType.BANNER) {
            // If no display event arrives within 5 seconds, a timeout error is sent
            SettableFuture<DisplayResult> eventFuture = adDisplay.displayEventStream.getFirstEventFuture();

            TimeUnit timeUnit = TimeUnit.SECONDS;
            SettableFuture settableFuture = SettableFuture.create();
            // The first event's outcome is forwarded into a new future. The timeout below wraps
            // that new future rather than the stream's own first-event future.
            eventFuture.addListener(new FutureForwarder(eventFuture, settableFuture), executor);

            SettableFuture<DisplayResult> withTimeout =
                    FutureUtils.withTimeout(settableFuture, executor, 5L, timeUnit);
            withTimeout.addListener((data, t) -> onFirstEventTimeout(adDisplay, data, t), executor);
        }
    }

    public static final void onFirstEventTimeout(AdDisplay adDisplay, DisplayResult data, Throwable t) {
        if (t != null) {
            // Only a throwable whose cause is a TimeoutException produces the TIMEOUT error with
            // RequestFailure.INTERNAL. A first event arriving after 3 seconds gives a null
            // throwable, so nothing is sent; other failures are ignored too.
            Throwable error = (t.getCause() instanceof TimeoutException ? t : null);
            if (error != null) {
                String timeoutMessage = "An unknown error occurred - the ad failed to show";
                DisplayResult.Error resultError = new DisplayResult.Error(DisplayResult.ErrorType.TIMEOUT, timeoutMessage, RequestFailure.INTERNAL);
                adDisplay.displayEventStream.sendEvent(new DisplayResult(resultError));
            }
        }
    }
}
