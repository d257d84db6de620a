/*
 * Bundles the services that mediation components share into one holder of final fields. The
 * constructor rejects null for each of its eleven arguments through Kotlin's null checks, then
 * stores them. It also creates a fresh, empty in-flight request map for each instance. The static
 * no-op loader is a single object shared by all instances.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.lifecycle.FetchResult;
import com.fyber.fairbid.internal.TrackingIDsUtils;
import com.fyber.fairbid.internal.Utils;
import com.fyber.fairbid.mediation.adapter.AdapterPool;
import com.fyber.fairbid.mediation.config.MediationConfig;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import kotlin.jvm.internal.Intrinsics;

/**
 * This class allows components to share resources and functionality.
 */
public final class AdServices {

    /**
     * One loader that does nothing; being static, every AdServices instance refers to the same
     * object.
     */
    public static final NoOpNetworkLoader NO_OP_LOADER = new NoOpNetworkLoader();

    public final AdapterPool adapterPool;
    public final MediationEventReporter analyticsReporter;
    public final IdUtils idUtils;
    public final DeviceScreen screenUtils;
    public final ScheduledExecutorService executorService;
    /**
     * Keyed by an ad type paired with an integer, so at most one AdUnitData is held per pair;
     * ConcurrentHashMap allows reads and writes from several threads without external locking.
     */
    public final ConcurrentHashMap<kotlin.Pair<com.fyber.fairbid.internal.Constants.AdType, Integer>, AdUnitData> inFlightRequests;
    public final MediationConfig mediationConfig;
    public final TrackingIDsUtils trackingIdsUtils;
    public final FetchResult.Factory fetchResultFactory;
    public final PrivacyStore privacyStore;
    public final ExpirationTimers expirationManager;
    public final Utils.ClockHelper clockHelper;

    public AdServices(final MediationConfig mediationConfig, final AdapterPool adapterPool, final ScheduledThreadPoolExecutor scheduledThreadPoolExecutor, final MediationEventReporter analyticsReporter, final Utils.ClockHelper clockHelper, final IdUtils idUtils, final TrackingIDsUtils trackingIdsUtils, final PrivacyStore privacyStore, final DeviceScreen screenUtils, final FetchResult.Factory fetchResultFactory, final ExpirationTimers expirationManager) {

        Intrinsics.checkNotNullParameter(mediationConfig, "mediationConfig");
        Intrinsics.checkNotNullParameter(adapterPool, "adapterPool");
        // The name in the check is executorService, the field this argument fills, so a null
        // failure names the field rather than the parameter.
        Intrinsics.checkNotNullParameter(scheduledThreadPoolExecutor, "executorService");
        Intrinsics.checkNotNullParameter(analyticsReporter, "analyticsReporter");
        Intrinsics.checkNotNullParameter(clockHelper, "clockHelper");
        Intrinsics.checkNotNullParameter(idUtils, "idUtils");
        Intrinsics.checkNotNullParameter(trackingIdsUtils, "trackingIDsUtils");
        Intrinsics.checkNotNullParameter(privacyStore, "privacyStore");
        Intrinsics.checkNotNullParameter(screenUtils, "screenUtils");
        Intrinsics.checkNotNullParameter(fetchResultFactory, "fetchResultFactory");
        Intrinsics.checkNotNullParameter(expirationManager, "expirationManager");

        this.mediationConfig = mediationConfig;
        this.adapterPool = adapterPool;
        // The scheduled thread pool is stored under the ScheduledExecutorService interface, so the
        // field exposes only that interface's methods.
        this.executorService = scheduledThreadPoolExecutor;
        this.analyticsReporter = analyticsReporter;
        this.clockHelper = clockHelper;
        this.idUtils = idUtils;
        this.trackingIdsUtils = trackingIdsUtils;
        this.privacyStore = privacyStore;
        this.screenUtils = screenUtils;
        this.fetchResultFactory = fetchResultFactory;
        this.expirationManager = expirationManager;
        // Created here rather than passed in, so each AdServices starts with no in-flight requests
        // and owns its own map.
        inFlightRequests = new ConcurrentHashMap<>();
    }
}
