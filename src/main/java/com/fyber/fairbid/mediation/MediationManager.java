package com.fyber.fairbid.mediation;

import com.fyber.ads.AnalyticsReporter;
import com.fyber.ads.ConfigCache;
import com.fyber.ads.MediationCallbacks;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.AdTypeConfigs;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.ContextReference;
import com.fyber.fairbid.internal.FairBidState;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.adapter.AdapterPool;
import com.fyber.fairbid.mediation.config.MediateEndpointHandler;
import com.fyber.fairbid.mediation.config.MediateEndpointTask;
import com.fyber.fairbid.mediation.config.MediationConfig;
import com.fyber.fairbid.sdk.placements.PlacementsHandler;
import com.fyber.fairbid.sdk.session.UserSessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts mediation: loads the app's configuration from the mediate endpoint, puts its placements
 * in the placements handler, tells the FairBid listener that mediation started, or why it failed
 * to, and starts the adapters of the networks the configuration names.
 */
public final class MediationManager implements MediateEndpointHandler.Listener {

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
    public void onConfigLoaded(JSONObject config, Map<String, List<String>> headers) {
        boolean firstConfig = !mediationConfig.isLoaded();
        try {
            mediationConfig.load(config);
        } catch (Exception e) {
            Logger.error("MediationManager - the configuration could not be read", e);
            onConfigFailed(-1, "The configuration could not be read: " + e.getMessage());
            return;
        }
        configCache.saveConfig(config);
        placementsHandler.setPlacements(mediationConfig.getPlacements(), false);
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
