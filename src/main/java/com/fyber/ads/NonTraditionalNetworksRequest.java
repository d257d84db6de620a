/*
 * Starts a fetch for each listed network entry and reports every entry's progress to analytics and
 * to the event bus. start() walks the list in order and looks up each adapter in the pool under
 * the pool's lock. Each entry then gets one outcome: a pre-failed FetchRequest (adapter missing or
 * failed to start, or ad type unsupported), a CAPPED status with nothing recorded, or a real
 * adapter fetch. instanceFetches holds one FetchRequest per recorded entry. A listener on each
 * real fetch runs onInstanceFetchFinished, which reports the result and posts the final status
 * unless cancelled is true. All status messages go through postInstanceStatus.
 */
package com.fyber.ads;

import android.os.Handler;
import android.os.Message;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.FutureUtils;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.common.lifecycle.FetchResult;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.Utils;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.adapter.AdapterPool;
import com.fyber.fairbid.mediation.display.NetworkModel;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.placements.Placement;
import com.fyber.fairbid.sdk.testsuite.bus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

public final class NonTraditionalNetworksRequest {

    public final MediationRequest mediationRequest;
    public final Placement placement;
    public final List<NetworkModel> nonTraditionalNetworks;
    public final AdapterPool adapterPool;
    public final ImpressionsStore impressionsStore;
    public final DeviceScreen screenUtils;
    public final FetchResult.Factory fetchResultFactory;
    public final TestSuiteAnalytics analyticsReporter;
    public final Utils.ClockHelper clockHelper;
    public final ScheduledExecutorService executorService;
    /**
     * Keyed by NetworkModel in the order start() visited the entries. Capped entries never get a
     * key. A repeated key keeps its first position but takes the later FetchRequest.
     */
    public final LinkedHashMap instanceFetches;
    public final ArrayList results;
    /**
     * Read only at the top of onInstanceFetchFinished; once true, late fetch results are neither
     * reported nor posted.
     */
    public final AtomicBoolean cancelled;

    /**
     * Payload placed in the obj of the bus message built by postInstanceStatus. Every call shown
     * here passes a null cpm.
     */
    public static final class InstanceStatusEvent {
        public final WaterfallMediator.EntryState fetchStatusDuringWaterfall;
        public final String networkName;
        public final String networkInstanceId;
        public final Double cpm;

        /**
         * Takes cpm as its second argument, unlike the field order. The three other parameters
         * throw on null, while cpm is stored as given.
         */
        public InstanceStatusEvent(WaterfallMediator.EntryState fetchStatusDuringWaterfall, Double cpm, String networkName, String networkInstanceId) {
            Intrinsics.checkNotNullParameter(fetchStatusDuringWaterfall, "fetchStatusDuringWaterfall");
            Intrinsics.checkNotNullParameter(networkName, "networkName");
            Intrinsics.checkNotNullParameter(networkInstanceId, "networkInstanceId");
            this.fetchStatusDuringWaterfall = fetchStatusDuringWaterfall;
            this.networkName = networkName;
            this.networkInstanceId = networkInstanceId;
            this.cpm = cpm;
        }
    }

    /**
     * Every collaborator must be non-null. The per-request state starts as an empty fetch map, an
     * empty list and a false cancel flag.
     */
    public NonTraditionalNetworksRequest(MediationRequest mediationRequest, Placement placement, List<NetworkModel> nonTraditionalNetworks, AdapterPool adapterPool, ImpressionsStore impressionsStore, DeviceScreen screenUtils, FetchResult.Factory fetchResultFactory, TestSuiteAnalytics analyticsReporter, Utils.ClockHelper clockHelper, ScheduledExecutorService executorService) {
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(nonTraditionalNetworks, "nonTraditionalNetworks");
        Intrinsics.checkNotNullParameter(adapterPool, "adapterPool");
        Intrinsics.checkNotNullParameter(impressionsStore, "impressionsStore");
        Intrinsics.checkNotNullParameter(screenUtils, "screenUtils");
        Intrinsics.checkNotNullParameter(fetchResultFactory, "fetchResultFactory");
        Intrinsics.checkNotNullParameter(analyticsReporter, "analyticsReporter");
        Intrinsics.checkNotNullParameter(clockHelper, "clockHelper");
        Intrinsics.checkNotNullParameter(executorService, "executorService");
        this.mediationRequest = mediationRequest;
        this.placement = placement;
        this.nonTraditionalNetworks = nonTraditionalNetworks;
        this.adapterPool = adapterPool;
        this.impressionsStore = impressionsStore;
        this.screenUtils = screenUtils;
        this.fetchResultFactory = fetchResultFactory;
        this.analyticsReporter = analyticsReporter;
        this.clockHelper = clockHelper;
        this.executorService = executorService;
        this.instanceFetches = new LinkedHashMap();
        this.results = new ArrayList();
        this.cancelled = new AtomicBoolean(false);
    }

    /**
     * Completion callback for one real adapter fetch, run through executorService. duration runs
     * from the FetchRequest's startTime to now, and time runs from the result's own timestamp to
     * now. For example, start 1000, result stamped 1400 and callback at 1500 give duration 500 and
     * time 100. error is never examined, and a null fetchResult skips both reporting and status
     * posting.
     */
    public static final void onInstanceFetchFinished(NonTraditionalNetworksRequest request, FetchRequest instanceFetch, NetworkModel network, FetchResult fetchResult, Throwable error) {
        Intrinsics.checkNotNullParameter(request, "this$0");
        Intrinsics.checkNotNullParameter(instanceFetch, "$instanceFetch");
        Intrinsics.checkNotNullParameter(network, "$network");
        // Returns before any analytics, so a cancelled request produces no further reports or bus
        // events.
        if (request.cancelled.get()) {
            return;
        }
        Utils.ClockHelper clockHelper = request.clockHelper;
        // Only forces a null check on the clock helper; the time itself is read straight from
        // System.currentTimeMillis.
        clockHelper.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        long startTime = instanceFetch.startTime;
        long duration = currentTimeMillis - startTime;
        if (fetchResult != null) {
            long time = currentTimeMillis - fetchResult.getTime();
            WaterfallMediator.EntryState status = null;
            if (fetchResult.isSuccess()) {
                request.analyticsReporter.reportTpnFetchSuccess(request.mediationRequest, network, duration, instanceFetch.allowStale, time);
            } else {
                FetchFailure fetchFailure = fetchResult.getFetchFailure();
                // Canceled failures and results with no FetchFailure produce no analytics report,
                // but their completion status is still posted below.
                if (fetchFailure != null && fetchFailure.getErrorType() != RequestFailure.CANCELED) {
                    // An adapter that was not started is reported with the failure reason the pool
                    // stored under the network's name, not as an ordinary fetch failure.
                    if (fetchFailure.getErrorType() == RequestFailure.ADAPTER_NOT_STARTED) {
                        TestSuiteAnalytics testSuiteAnalytics2 = request.analyticsReporter;
                        MediationRequest mediationRequest2 = request.mediationRequest;
                        AdapterPool adapterPool = request.adapterPool;
                        String name = network.getName();
                        // The null check on the next line throws if the pool yields no reason for
                        // this name.
                        AdapterStartError adapterStartError = (AdapterStartError) MapCompat.getOrDefault(adapterPool.startFailureReasons, name);
                        Intrinsics.checkNotNullExpressionValue(adapterStartError, "adapterPool.getStartFailureReason(network.name)");
                        testSuiteAnalytics2.reportTpnAdapterNotStarted(mediationRequest2, network, adapterStartError);
                    } else {
                        // no-fill failures are reported without a message
                        if (fetchFailure.getErrorType() == RequestFailure.NO_FILL) {
                            fetchFailure = null;
                        }
                        // Failure types other than no-fill keep their own message in the report.
                        String message = fetchFailure != null ? fetchFailure.getMessage() : null;
                        request.analyticsReporter.reportTpnFetchFailure(request.mediationRequest, network, duration, instanceFetch.allowStale, time, message);
                    }
                }
            }
            // Runs for successes and every failure type, including canceled ones. A null mapping
            // leaves status null, so nothing is posted.
            WaterfallMediator.EntryState completionStatus = FetchResultMappingKt.toCompletionStatus(fetchResult);
            if (completionStatus != null) {
                status = completionStatus;
            }
            if (status != null) {
                postInstanceStatus(network, status, null);
            }
        }
    }

    /**
     * The event is built only when the bus has receivers for message 36, so nothing is allocated
     * without listeners. The message goes through the eventBusMainThread handler, so receivers get
     * it on that handler's thread rather than the caller's.
     */
    public static void postInstanceStatus(NetworkModel network, WaterfallMediator.EntryState status, Double cpm) {
        if (EventBus.hasReceivers(36)) {
            InstanceStatusEvent instanceStatusEvent = new InstanceStatusEvent(status, cpm, network.getName(), network.getInstanceId());
            Handler handler = EventBus.eventBusMainThread;
            Message obtainMessage = handler.obtainMessage(36);
            Intrinsics.checkNotNullExpressionValue(obtainMessage, "eventBusMainThread.obtai\u2026DITIONAL_INSTANCE_STATUS)");
            obtainMessage.obj = instanceStatusEvent;
            handler.sendMessage(obtainMessage);
        }
    }

    /**
     * Each entry ends in one of four ways: rejected for its adapter, capped, unsupported ad type,
     * or fetch started. Only the last finishes asynchronously; the others are complete before the
     * loop moves on.
     */
    public final void start() {
        for (final NetworkModel networkModel : this.nonTraditionalNetworks) {
            String name = networkModel.getName();
            Logger.debug("NonTraditionalNetworksRequest - checking entry: " + name + " [" + networkModel.getInstanceId() + "]");
            AdapterPool adapterPool = this.adapterPool;
            NetworkAdapter networkAdapter;
            // The lookup holds the pool's own monitor while it runs.
            synchronized (adapterPool) {
                networkAdapter = adapterPool.getAdapter(name, true);
            }
            // A null adapter skips this whole block and falls through to the rejected branch at
            // the bottom of the loop body.
            if (!(networkAdapter == null)) {
                // an adapter that is still starting may fetch; one that has finished starting must have succeeded
                boolean started = true;
                if (networkAdapter.getAdapterStarted().isDone()) {
                    SettableFuture<Boolean> adapterStarted = networkAdapter.getAdapterStarted();
                    Intrinsics.checkNotNullExpressionValue(adapterStarted, "networkAdapter.adapterStarted");
                    // FALSE is the fallback passed in. A start future that yields it sends the
                    // entry to the rejected branch, just like a missing adapter.
                    started = ((Boolean) FutureUtils.getOrDefault(adapterStarted, Boolean.FALSE)).booleanValue();
                }
                if (started) {
                    // Capped entries post CAPPED and skip everything else, so they get no map
                    // entry and no analytics event.
                    if (networkModel.isCapped(this.impressionsStore)) {
                        postInstanceStatus(networkModel, WaterfallMediator.EntryState.CAPPED, null);
                        Logger.debug("NonTraditionalNetworksRequest - " + name + " - Ad fetch not allowed for network");
                        continue;
                    }
                    FetchOptions.Companion companion = FetchOptions.Companion;
                    Constants.AdType adType = this.placement.getAdType();
                    DeviceScreen screenUtils = this.screenUtils;
                    companion.getClass();
                    Intrinsics.checkNotNullParameter(name, "network");
                    Intrinsics.checkNotNullParameter(adType, "adType");
                    Intrinsics.checkNotNullParameter(screenUtils, "screenUtils");
                    // The options carry the network name, the placement's ad type, the screen
                    // helper, the instance id and the placement.
                    FetchOptions.Builder builder = new FetchOptions.Builder(name, adType, screenUtils);
                    String networkInstanceId = networkModel.getInstanceId();
                    Intrinsics.checkNotNullParameter(networkInstanceId, "networkInstanceId");
                    builder.networkInstanceId = networkInstanceId;
                    Placement placement = this.placement;
                    Intrinsics.checkNotNullParameter(placement, "placement");
                    builder.placement = placement;
                    // Banner options from the mediation request are attached only for banner
                    // placements; other ad types leave that builder field unset.
                    if (this.placement.getAdType() == Constants.AdType.BANNER) {
                        builder.internalBannerOptions = this.mediationRequest.getInternalBannerOptions();
                    }
                    FetchOptions fetchOptions = new FetchOptions(builder, null);
                    // An unsupported fetch is never sent to the adapter. Instead, the map gets a
                    // FetchRequest whose future is already set to a failed UNSUPPORTED_AD_TYPE
                    // result carrying the message built here.
                    if (!networkAdapter.isFetchSupported(fetchOptions)) {
                        String description = FetchOptionsKt.getAdTypeName(fetchOptions);
                        String message = "The " + networkAdapter.getMarketingName() + " adapter does not support " + description + " yet.";
                        Logger.debug("NonTraditionalNetworksRequest - " + name + " does not support " + description + " yet.");
                        LinkedHashMap instanceFetches = this.instanceFetches;
                        Utils.ClockHelper clockHelper = this.clockHelper;
                        clockHelper.getClass();
                        FetchRequest fetchRequest = new FetchRequest(System.currentTimeMillis());
                        FetchResult failedResult = this.fetchResultFactory.createFailedResult(new FetchFailure(RequestFailure.UNSUPPORTED_AD_TYPE, message));
                        Intrinsics.checkNotNullExpressionValue(failedResult, "fetchResultFactory.getFa\u2026PORTED_AD_TYPE, message))");
                        fetchRequest.fetchResultFuture.set(failedResult);
                        instanceFetches.put(networkModel, fetchRequest);
                        TestSuiteAnalytics testSuiteAnalytics = this.analyticsReporter;
                        MediationRequest mediationRequest = this.mediationRequest;
                        Intrinsics.checkNotNullParameter(fetchOptions, "<this>");
                        Intrinsics.checkNotNullParameter(networkAdapter, "networkAdapter");
                        // If the adapter lists this ad type among its capabilities at all, the
                        // rejection is reported as a banner-size problem; otherwise it is reported
                        // as an unsupported ad type.
                        testSuiteAnalytics.reportTpnUnsupportedAdType(mediationRequest, networkModel,
                                networkAdapter.getAllAdTypeCapabilities().contains(fetchOptions.getAdType())
                                ? "Unsupported banner size" : "Unsupported ad type");
                        postInstanceStatus(networkModel, WaterfallMediator.EntryState.UNSUPPORTED_AD_TYPE, null);
                        continue;
                    }
                    // Real fetch: the adapter returns the FetchRequest whose future completes
                    // later.
                    final FetchRequest fetchRequest2 = networkAdapter.fetch(fetchOptions);
                    TestSuiteAnalytics testSuiteAnalytics2 = this.analyticsReporter;
                    MediationRequest mediationRequest2 = this.mediationRequest;
                    testSuiteAnalytics2.getClass();
                    Intrinsics.checkNotNullParameter(mediationRequest2, "mediationRequest");
                    Intrinsics.checkNotNullParameter(networkModel, "networkModel");
                    // A fetch-attempt event is built with the network info, request params and
                    // consent state, then dispatched. This happens after fetch() was called and
                    // before the completion listener is attached.
                    AnalyticsEvent attemptEvent = testSuiteAnalytics2.eventFactory.createEvent(AnalyticsEventType.TPN_FETCH_ATTEMPT);
                    Constants.AdType requestAdType = mediationRequest2.getAdType();
                    AnalyticsEvent event = CachedAdFactory.createCachedAd(requestAdType, "mediationRequest.adType", mediationRequest2, testSuiteAnalytics2, attemptEvent, requestAdType);
                    event.adInstance = TestSuiteAnalytics.buildNetworkInfo(networkModel);
                    event.params = TestSuiteAnalytics.createRequestInfo(mediationRequest2);
                    event.privacy = testSuiteAnalytics2.privacyParamsFactory.createConsentState();
                    EventTracker.dispatch(testSuiteAnalytics2.blockingEventSender, event, "event", event, false);
                    // The completion callback is handed to executorService rather than run inline
                    // on the thread that called start().
                    fetchRequest2.fetchResultFuture.addListener((result, error) -> onInstanceFetchFinished(this, fetchRequest2, networkModel, result, error), this.executorService);
                    Intrinsics.checkNotNullExpressionValue(fetchRequest2, "networkAdapter.fetch(fet\u2026torService)\n            }");
                    // Posts REQUESTING now; the final status comes later from
                    // onInstanceFetchFinished.
                    postInstanceStatus(networkModel, WaterfallMediator.EntryState.REQUESTING, null);
                    this.instanceFetches.put(networkModel, fetchRequest2);
                    continue;
                }
            }
            // Rejected branch, reached when the adapter is null or its start future yielded false.
            // A FetchRequest already holding an ADAPTER_NOT_STARTED result is stored so the entry
            // still has a map value. Then the pool's start-failure reason is reported and
            // ADAPTER_ERROR is posted.
            LinkedHashMap instanceFetches2 = this.instanceFetches;
            Utils.ClockHelper clockHelper2 = this.clockHelper;
            clockHelper2.getClass();
            FetchRequest fetchRequest3 = new FetchRequest(System.currentTimeMillis());
            // Only null-checks the factory's clock; the timestamp is again read directly from
            // System.currentTimeMillis.
            this.fetchResultFactory.clock.getClass();
            FetchResult fetchResult = new FetchResult(System.currentTimeMillis(), FetchFailure.ADAPTER_NOT_STARTED);
            Intrinsics.checkNotNullExpressionValue(fetchResult, "fetchResultFactory.adapterNotStarted");
            fetchRequest3.fetchResultFuture.set(fetchResult);
            instanceFetches2.put(networkModel, fetchRequest3);
            TestSuiteAnalytics testSuiteAnalytics3 = this.analyticsReporter;
            MediationRequest mediationRequest3 = this.mediationRequest;
            AdapterPool adapterPool2 = this.adapterPool;
            AdapterStartError adapterStartError2 = (AdapterStartError) MapCompat.getOrDefault(adapterPool2.startFailureReasons, name);
            Intrinsics.checkNotNullExpressionValue(adapterStartError2, "adapterPool.getStartFailureReason(networkName)");
            testSuiteAnalytics3.reportTpnAdapterNotStarted(mediationRequest3, networkModel, adapterStartError2);
            postInstanceStatus(networkModel, WaterfallMediator.EntryState.ADAPTER_ERROR, null);
            Logger.debug("NonTraditionalNetworksRequest - " + name + " - Rejected, adapter failed to start");
        }
    }
}
