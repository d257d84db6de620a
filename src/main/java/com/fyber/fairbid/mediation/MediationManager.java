package com.fyber.fairbid.mediation;

import android.app.Activity;

import com.fyber.ads.AdEvents;
import com.fyber.ads.AdServices;
import com.fyber.ads.AdStateListener;
import com.fyber.ads.AdUnitConfig;
import com.fyber.ads.AdUnitData;
import com.fyber.ads.AnalyticsEvent;
import com.fyber.ads.AnalyticsEventType;
import com.fyber.ads.AnalyticsReporter;
import com.fyber.ads.AutoRequestController;
import com.fyber.ads.ConfigCache;
import com.fyber.ads.EventTracker;
import com.fyber.ads.ExchangeFallback;
import com.fyber.ads.ImpressionDataInternal;
import com.fyber.ads.MediationAdManager;
import com.fyber.ads.MediationCallbacks;
import com.fyber.ads.MediationRequestAction;
import com.fyber.ads.PlacementRequestGate;
import com.fyber.ads.PlacementRequestResult;
import com.fyber.ads.TestSuiteAnalytics;
import com.fyber.ads.UnavailableImpressionData;
import com.fyber.d.jd;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.LossNotificationReason;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.AdTypeConfigs;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.ContextReference;
import com.fyber.fairbid.internal.FairBidState;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.mediation.adapter.AdapterPool;
import com.fyber.fairbid.mediation.config.MediateEndpointHandler;
import com.fyber.fairbid.mediation.config.MediateEndpointTask;
import com.fyber.fairbid.mediation.config.MediationConfig;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.placements.Placement;
import com.fyber.fairbid.sdk.placements.PlacementsHandler;
import com.fyber.fairbid.sdk.session.UserSessionManager;
import com.fyber.fairbid.sdk.session.UserSessionState;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Starts mediation: loads the app's configuration from the mediate endpoint, puts its placements
 * in the placements handler, tells the FairBid listener that mediation started, or why it failed
 * to, and starts the adapters of the networks the configuration names. Then it runs the requests
 * of the placements: each waits for the configuration, is told to the ad lifecycle stream, sets up
 * the automatic retry of its placement, and goes through the placement's waterfall and auction.
 */
public final class MediationManager implements MediateEndpointHandler.Listener, MediationAdManager {

    /**
     * Seconds between automatic requests of a placement that failed, when the configuration sets
     * no "auto_request_backoff" for its format.
     */
    public static final long[] DEFAULT_BACKOFF_INTERVALS = {5, 10, 20, 40, 80, 160, 300};

    public final FairBidState fairBidState;
    public final ContextReference contextReference;
    public final ScheduledThreadPoolExecutor executorService;
    public final MediationConfig mediationConfig;
    public final PlacementsHandler placementsHandler;
    public final AdapterPool adapterPool;
    public final MediationCallbacks mediationCallbacks;
    public final UserSessionManager userSessionManager;
    public final AnalyticsReporter analyticsReporter;
    public final ConfigCache configCache;
    public final MediateEndpointHandler mediateEndpointHandler;
    /**
     * Told of the response headers of each configuration answer.
     */
    public volatile ResponseHeadersListener responseHeadersListener;
    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Completes once the placements of the first configuration are in the placements handler.
     */
    private final SettableFuture<Boolean> placementsLoaded = SettableFuture.create();
    /**
     * The placements, per ad type, whose fills were dropped while an ad was on screen; they are
     * requested again once that ad closes.
     */
    private final Map<Constants.AdType, Set<Integer>> heldFills = Collections.synchronizedMap(new EnumMap<>(Constants.AdType.class));

    /**
     * Takes the response headers of the mediate endpoint.
     */
    public interface ResponseHeadersListener {
        void handleHeaders(Map<String, List<String>> headers);
    }

    public MediationManager(FairBidState fairBidState, ContextReference contextReference, ScheduledThreadPoolExecutor executorService,
                            MediationConfig mediationConfig, PlacementsHandler placementsHandler, AdapterPool adapterPool,
                            MediationCallbacks mediationCallbacks, UserSessionManager userSessionManager,
                            AnalyticsReporter analyticsReporter, ConfigCache configCache) {
        this.fairBidState = fairBidState;
        this.contextReference = contextReference;
        this.executorService = executorService;
        this.mediationConfig = mediationConfig;
        this.placementsHandler = placementsHandler;
        this.adapterPool = adapterPool;
        this.mediationCallbacks = mediationCallbacks;
        this.userSessionManager = userSessionManager;
        this.analyticsReporter = analyticsReporter;
        this.configCache = configCache;
        this.mediateEndpointHandler = new MediateEndpointHandler(executorService, this);
    }

    /**
     * Requests the configuration of the app, once; the rest of the start follows its answer.
     *
     * @return whether this call started mediation; a second start does nothing
     */
    public boolean start(String appId) {
        if (!started.compareAndSet(false, true)) {
            return false;
        }
        fairBidState.sdkStarted.set(true);
        mediateEndpointHandler.appId = appId;
        userSessionManager.start();
        mediateEndpointHandler.taskScheduler.schedule(new MediateEndpointTask(mediateEndpointHandler, false), true);
        return true;
    }

    /**
     * The first configuration starts mediation; later ones replace it.
     */
    @Override
    public void onConfigLoaded(JSONObject config, Map<String, List<String>> headers, boolean testSuiteRequest) {
        boolean firstConfig = !mediationConfig.isLoaded();
        try {
            mediationConfig.load(config);
        } catch (Exception e) {
            Logger.error("MediationManager - the configuration could not be read", e);
            onConfigFailed(-1, "The configuration could not be read: " + e.getMessage());
            return;
        }
        configCache.saveConfig(config);
        placementsHandler.setPlacements(mediationConfig.getPlacements(), testSuiteRequest);
        placementsLoaded.set(Boolean.TRUE);
        ResponseHeadersListener headersListener = responseHeadersListener;
        if (headersListener != null) {
            headersListener.handleHeaders(headers);
        }
        if (firstConfig) {
            Logger.info("MediationManager - the configuration is loaded: " + mediationConfig.getPlacements().size()
                    + " placements, networks " + mediationConfig.getNetworks().keySet());
            mediationCallbacks.dispatchMediationStarted();
            adapterPool.start(contextReference.getApplicationContext(), contextReference,
                    mediationConfig.getNetworks(), mediationCallbacks, executorService);
        }
    }

    /**
     * Without a first configuration mediation fails to start; a later failure keeps the
     * configuration there is.
     */
    @Override
    public void onConfigFailed(int errorCode, String errorMessage) {
        Logger.warn("MediationManager - the configuration request failed (" + errorCode + "): " + errorMessage);
        if (!mediationConfig.isLoaded()) {
            mediationCallbacks.reportMediationFailed(errorCode, errorMessage);
        }
    }

    /**
     * Requests a placement for the app.
     *
     * @return the outcome of the request
     */
    public SettableFuture<PlacementRequestResult> startMediation(MediationRequest request) {
        return runMediationRequest(request, null);
    }

    /**
     * Runs a request once the configuration is loaded. The ad lifecycle stream hears of it at once
     * (FetchEvent), with the future its outcome completes.
     *
     * @param onActivityReady what an automatic retry of the request runs instead of requesting
     *                        again, null to request again
     */
    public SettableFuture<PlacementRequestResult> runMediationRequest(MediationRequest request,
            Function2<? super ActivityProvider, ? super MediationRequest, Unit> onActivityReady) {
        SettableFuture<PlacementRequestResult> future = SettableFuture.create();
        Constants.AdType adType = request.getAdType();
        int placementId = request.getPlacementId();
        Logger.debug("MediationManager - Requesting " + adType + " - " + placementId);
        ServiceLocator.INSTANCE.adEvents.events.sendEvent(new AdEvents.FetchEvent(adType, placementId, future));
        MediationRequestAction action = new MediationRequestAction(request, this, adType, placementId, future, onActivityReady);
        placementsLoaded.addListener(action::invoke, executorService);
        return future;
    }

    /**
     * Readies a request to run: it joins the user session it is made in, and the first request the
     * app makes for a placement whose ad unit asks for it skips the waterfall.
     */
    public MediationRequest prepareRequest(MediationRequest request, UserSessionState session) {
        if (request.getMediationSessionId() == null && session != null) {
            request.setMediationSessionId(session.getId());
        }
        if (PlacementRequestGate.INSTANCE.tryAcquire(request, placementsHandler.getPlacementForId(request.getPlacementId()))) {
            request.setFastFirstRequest();
        }
        return request;
    }

    /**
     * Runs the placement's request through its waterfall and auction and keeps its outcome in the
     * placements handler. The request shares the placement's exchange fallback while that one is
     * still in flight. The ad lifecycle stream hears when a new request starts.
     */
    public SettableFuture<PlacementRequestResult> requestPlacement(PlacementsHandler handler, int placementId,
            Constants.AdType adType, MediationRequest request) {
        ServiceLocator services = ServiceLocator.INSTANCE;
        AdServices adServices = services.getAdServices();
        TestSuiteAnalytics reporter = services.getAnalytics();
        Placement placement = handler.getPlacementForId(placementId);
        AdUnitConfig adUnit = placement.getDefaultAdUnit();
        for (AdUnitConfig candidate : placement.getAdUnits()) {
            if (candidate.priority == request.getAdUnitId()) {
                adUnit = candidate;
            }
        }
        Pair<Constants.AdType, Integer> key = new Pair<>(adType, placementId);
        AdUnitData exchangeFallback = adServices.inFlightRequests.get(key);
        if (exchangeFallback == null) {
            ExchangeFallback fallback = new ExchangeFallback(placement, adUnit, mediationConfig, request, adServices.clockHelper,
                    adServices.analyticsReporter, adapterPool, adServices.executorService, adServices.idUtils,
                    adServices.trackingIdsUtils, adServices.privacyStore, adServices.screenUtils,
                    services.userSessionTracker.getValue(), adServices.fetchResultFactory, adServices.expirationManager);
            fallback.listeners.add(new AdStateListener(adServices, key));
            adServices.inFlightRequests.put(key, fallback);
            exchangeFallback = fallback;
        }
        jd placementRequest = new jd(placement, adUnit, mediationConfig, request, adServices.clockHelper, reporter, adapterPool,
                services.impressionsStore.getValue(), executorService, reporter.fullscreenCloseTracker, adServices.idUtils,
                adServices.trackingIdsUtils, adServices.privacyStore, adServices.screenUtils, services.userSessionTracker.getValue(),
                adServices.fetchResultFactory, exchangeFallback);
        SettableFuture<PlacementRequestResult> result = placementRequest.a(id -> {
            services.adEvents.events.sendEvent(new AdEvents.ImpressionEvent2(adType, id));
            return null;
        }, adType, handler);
        handler.putAuditResultFuture(placementId, adType, result);
        return result;
    }

    /**
     * Requests the placement of a shown ad again, as an automatic request.
     */
    @Override
    public void startRequest(MediationRequest request) {
        MediationRequest nextRequest = new MediationRequest(request);
        nextRequest.setAutoRequest();
        runMediationRequest(nextRequest, null);
    }

    @Override
    public SettableFuture fetchResult(MediationRequest request) {
        return placementsHandler.getAuditResultFuture(request.getPlacementId(), request.getAdType());
    }

    @Override
    public SettableFuture fetchAd(MediationRequest request, Function2 onAdAvailable) {
        return runMediationRequest(request, onAdAvailable);
    }

    @Override
    public void setMuted(boolean isMuted) {
        adapterPool.onMuteChanged(isMuted);
    }

    @Override
    public void setActivity(Activity activity) {
        contextReference.onActivityResumed(activity);
    }

    @Override
    public void release() {
        heldFills.clear();
    }

    @Override
    public void notifyLoss(Constants.AdType adType, int instanceId, LossNotificationReason reason) {
        TestSuiteAnalytics reporter = (TestSuiteAnalytics) analyticsReporter;
        AnalyticsEvent event = reporter.addAutoRequestingFlag(reporter.eventFactory.create(AnalyticsEventType.LOSS_NOTIFICATION),
                adType, instanceId);
        PlacementRequestResult result = placementsHandler.getAuditResultImmediately(adType, instanceId);
        if (result != null) {
            TestSuiteAnalytics.fillFromFillResult(event, result);
        }
        event.put("loss_reason", reason != null ? reason.name() : null);
        EventTracker.dispatch(reporter.blockingEventSender, event, "event", event, false);
    }

    @Override
    public boolean isAdReady(int instanceId, Constants.AdType adType) {
        PlacementRequestResult result = placementsHandler.getAuditResultImmediately(adType, instanceId);
        return result != null && result.hasFill();
    }

    /**
     * Shows are made by the display manager (DisplayManager.show), which holds this manager.
     *
     * @return completes with whether the placement has a fill to show
     */
    @Override
    public SettableFuture showAd(int instanceId, Constants.AdType adType) {
        SettableFuture<Boolean> ready = SettableFuture.create();
        ready.set(isAdReady(instanceId, adType));
        return ready;
    }

    /**
     * Keeps the placements whose fills were dropped while an ad is on screen.
     */
    @Override
    public void cacheAds(Set<Integer> instanceIds, Constants.AdType adType) {
        synchronized (heldFills) {
            Set<Integer> held = heldFills.get(adType);
            if (held == null) {
                held = new HashSet<>();
                heldFills.put(adType, held);
            }
            held.addAll(instanceIds);
        }
    }

    /**
     * The ad on screen closed: the placements kept for it are requested again where auto-request
     * is on.
     */
    @Override
    public void removeFromCache(Set<Integer> instanceIds, Constants.AdType adType) {
        AutoRequestController autoRequestController = getAutoRequestController(this);
        for (Integer placementId : instanceIds) {
            boolean removed;
            synchronized (heldFills) {
                Set<Integer> held = heldFills.get(adType);
                removed = held != null && held.remove(placementId);
            }
            if (removed && autoRequestController.isAutoRequestEnabled(placementId, adType)) {
                startRequest(new MediationRequest(adType, placementId));
            }
        }
    }

    @Override
    public ImpressionData getImpressionData(int instanceId, Constants.AdType adType) {
        PlacementRequestResult result = placementsHandler.getAuditResultImmediately(adType, instanceId);
        NetworkResult winner = result != null ? result.getWinner() : null;
        if (winner != null) {
            return ImpressionDataInternal.factory.create(winner, winner.getPricingValue(),
                    ServiceLocator.INSTANCE.userSessionTracker.getValue());
        }
        return new UnavailableImpressionData(adType.getPlacementType(),
                userSessionManager.getCurrentSession().impressionsFor(adType), String.valueOf(instanceId), null);
    }

    @Override
    public int getCachedCount(Constants.AdType adType) {
        int count = 0;
        for (Integer placementId : placementsHandler.getPlacements().keySet()) {
            if (isAdReady(placementId, adType)) {
                count++;
            }
        }
        return count;
    }

    public static AutoRequestController getAutoRequestController(MediationManager manager) {
        return ServiceLocator.INSTANCE.getAutoRequestController();
    }

    /**
     * @return what every request made now carries: the user session it is made in
     */
    public static UserSessionState getRequestParameters(MediationManager manager) {
        return manager.userSessionManager.getCurrentSession();
    }

    public static ActivityProvider getActivityProvider(MediationManager manager) {
        return manager.contextReference;
    }

    public static PlacementsHandler getPlacementsHandler(MediationManager manager) {
        return manager.placementsHandler;
    }

    public static Executor getExecutor(MediationManager manager) {
        return manager.executorService;
    }

    public static ScheduledThreadPoolExecutor getExecutorService(MediationManager manager) {
        return manager.executorService;
    }

    public static MediationConfig getMediationConfig(MediationManager manager) {
        return manager.mediationConfig;
    }

    public static UserSessionManager getUserSessionManager(MediationManager manager) {
        return manager.userSessionManager;
    }

    public static AnalyticsReporter getAnalyticsReporter(MediationManager manager) {
        return manager.analyticsReporter;
    }

    /**
     * @return the delays, in seconds, between automatic requests of a placement of the ad type
     */
    public static long[] getBackoffIntervals(MediationManager manager, Constants.AdType adType) {
        Object intervals = AdTypeConfigs.forAdType(adType, manager.mediationConfig.getSdkConfiguration())
                .get$fairbid_sdk_release("auto_request_backoff");
        if (!(intervals instanceof JSONArray) || ((JSONArray) intervals).length() == 0) {
            return DEFAULT_BACKOFF_INTERVALS.clone();
        }
        JSONArray array = (JSONArray) intervals;
        long[] result = new long[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.optLong(i, DEFAULT_BACKOFF_INTERVALS[Math.min(i, DEFAULT_BACKOFF_INTERVALS.length - 1)]);
        }
        return result;
    }
}
