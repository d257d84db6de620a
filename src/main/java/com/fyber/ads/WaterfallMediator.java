/*
 * Runs a waterfall of ad network fetches for one placement and gathers each network's outcome into
 * a single future list of NetworkResult. The constructor builds one WaterfallEntry per network
 * model, holding an adapter from the pool and a placeholder NOT_YET_REQUESTED result, and wires
 * each entry's result callback to onEntryResult. fetchEntry checks adapter start, capping and ad
 * type support before startFetch asks the adapter to fetch; outcomes and per-network timeouts come
 * back on the shared executor through onFetchResult and onFetchError. onEntryResult either ends
 * the audit on a fill or moves entryIterator to the next entry, while scheduleAuditTimeout bounds
 * the whole run; these paths end in completeAudit, which sets resultFuture once. Entry states and
 * the audit outcome are posted to EventBus when it has receivers.
 */
package com.fyber.ads;

import android.os.Handler;
import android.os.Message;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.ExecutorPool;
import com.fyber.fairbid.common.concurrency.FutureForwarder;
import com.fyber.fairbid.common.concurrency.FutureUtils;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.common.lifecycle.FetchResult;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.Utils;
import com.fyber.fairbid.mediation.NetworkResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.adapter.AdapterPool;
import com.fyber.fairbid.mediation.display.NetworkModel;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.placements.Placement;
import com.fyber.fairbid.sdk.testsuite.bus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WaterfallMediator {

    public final Placement placement;
    public final List<NetworkModel> networks;
    public final AdapterPool adapterPool;
    public final FetchResult.Factory fetchResultFactory;
    /**
     * Device screen settings handed to FetchOptions.builder for every fetch.
     */
    public final DeviceScreen fetchConfig;
    public final int auditTimeoutMs;
    public final ScheduledThreadPoolExecutor executor;
    /**
     * Consulted through NetworkModel.isCapped, both in fetchEntry and when the audit timer picks a
     * ready entry.
     */
    public final ImpressionsStore capPolicy;
    public final MediationRequest mediationRequest;
    public final Utils.ClockHelper clock;
    public final MediationEventReporter eventLogger;
    /**
     * Raw list of WaterfallEntry in the order of networks; filled once by createEntries and read
     * by every later step.
     */
    public final ArrayList entries = new ArrayList<>();
    /**
     * Completed by completeAudit with one NetworkResult per entry.
     */
    public final SettableFuture<List<NetworkResult>> resultFuture;
    /**
     * Set by the first fill, by onAuditTimeout or by completeAudit, and never cleared; once true,
     * late fetch results are dropped unless their fetch was started with ignoreTimeout.
     */
    public final AtomicBoolean auditStopped = new AtomicBoolean(false);

    /**
     * Waterfall cursor over entries; onEntryResult takes the next entry from it after a failed
     * fetch.
     */
    public Iterator<WaterfallEntry> entryIterator;

    /**
     * All builder values are copied before createEntries runs, because it needs networks,
     * adapterPool and fetchResultFactory already in place.
     */
    public WaterfallMediator(Builder builder) {
        this.placement = Builder.getPlacement(builder);
        this.networks = Builder.getNetworks(builder);
        this.adapterPool = Builder.getAdapterPool(builder);
        this.auditTimeoutMs = Builder.getAuditTimeout(builder);
        this.executor = Builder.getExecutor(builder);
        this.mediationRequest = Builder.getMediationRequest(builder);
        this.capPolicy = Builder.getCapPolicy(builder);
        this.clock = Builder.getClock(builder);
        this.eventLogger = Builder.getEventLogger(builder);
        this.fetchResultFactory = Builder.getFetchResultFactory(builder);
        this.fetchConfig = Builder.getConfig(builder);
        this.resultFuture = SettableFuture.create();
        this.createEntries();
    }

    public final void createEntries() {
        // One shared NOT_YET_REQUESTED failure is every entry's starting result, so an entry never
        // fetched reports that failure in completeAudit.
        FetchResult initialResult = this.fetchResultFactory.createFailedResult(new FetchFailure(RequestFailure.NOT_YET_REQUESTED,
                "Not yet requested"));

        for (NetworkModel networkModel : this.networks) {
            AdapterPool adapterPool = this.adapterPool;
            String name = networkModel.getName();
            NetworkAdapter adapter;
            // The lookup locks on the pool object, so other code locking the same pool cannot
            // interleave with it.
            synchronized (adapterPool) {
                adapter = adapterPool.getAdapter(name, true);
            }

            WaterfallEntry waterfallEntry = new WaterfallEntry(adapter, networkModel, initialResult, this.fetchResultFactory);
            // The callback closes over this entry so onEntryResult knows which entry produced a
            // result; that method is where the waterfall moves to the next network.
            waterfallEntry.resultCallback = (expectedResult, actualResult) -> {
                this.onEntryResult(waterfallEntry, expectedResult, actualResult);
            };
            this.entries.add(waterfallEntry);
        }

        // The iterator is taken after every entry is added; adding to entries afterwards would
        // make its next call throw ConcurrentModificationException.
        this.entryIterator = this.entries.iterator();
    }

    /**
     * Decides for one entry whether to fetch: an adapter that is missing or failed to start gives
     * ADAPTER_ERROR, a capped network gives CAPPED, an unsupported ad type gives
     * UNSUPPORTED_AD_TYPE, and otherwise startFetch runs. ignoreTimeout is passed through so a
     * fetch started after the audit stopped still has its result processed.
     */
    public final void fetchEntry(WaterfallEntry waterfallEntry, boolean ignoreTimeout) {
        NetworkModel networkModel = waterfallEntry.networkModel;
        // REQUESTING is posted before any check, so a rejected entry shows REQUESTING followed by
        // its rejection state.
        postEntryState(waterfallEntry, EntryState.REQUESTING);
        String networkName = networkModel.getName();
        Logger.debug("Waterfall - checking entry: " + networkName);
        NetworkAdapter adapter = waterfallEntry.adapter;
        // An adapter whose start future is not done yet is let through; a finished start counts
        // only if its value is true, with FALSE used as the default when it cannot be read.
        if (adapter != null && (!adapter.getAdapterStarted().isDone() ||
                (Boolean) FutureUtils.getOrDefault(adapter.getAdapterStarted(), Boolean.FALSE))) {
            if (!networkModel.isCapped(this.capPolicy)) {
                FetchOptions.Builder optionsBuilder = FetchOptions.builder(networkName, this.placement.getAdType(), this.fetchConfig);
                optionsBuilder.networkInstanceId = networkModel.getInstanceId();
                optionsBuilder.placement = this.placement;
                optionsBuilder.adRequestId = this.mediationRequest.getRequestId();
                // The hybrid flag comes from the network's own configuration, with false as the
                // default.
                optionsBuilder.isHybridSetup = waterfallEntry.networkModel.configuration
                        .get$fairbid_sdk_release("is_hybrid_setup", Boolean.FALSE).booleanValue();
                // Internal banner options are added only for banner placements and only when a
                // mediation request is present.
                if (this.placement.getAdType() == Constants.AdType.BANNER) {
                    MediationRequest mediationRequest = this.mediationRequest;
                    if (mediationRequest != null) {
                        optionsBuilder.internalBannerOptions = mediationRequest.getInternalBannerOptions();
                    }
                }

                FetchOptions fetchOptions = new FetchOptions(optionsBuilder, null);
                if (!adapter.isFetchSupported(fetchOptions)) {
                    String adTypeName = FetchOptionsKt.getAdTypeName(fetchOptions);
                    String message = String.format(Locale.ENGLISH, "The %s adapter does not support %s yet.",
                            adapter.getMarketingName(), adTypeName);
                    Logger.debug("Waterfall - " + networkName + " does not support " + adTypeName + " yet.");
                    waterfallEntry.recordResult(this.fetchResultFactory.createFailedResult(
                            new FetchFailure(RequestFailure.UNSUPPORTED_AD_TYPE, message)));
                    // If the adapter supports this ad type at all, the mismatch must lie in the
                    // requested banner size, so the report names the size rather than the type.
                    String reason = adapter.getAllAdTypeCapabilities().contains(fetchOptions.getAdType())
                            ? "Unsupported banner size" : "Unsupported ad type";

                    this.eventLogger.reportTpnUnsupportedAdType(this.mediationRequest, waterfallEntry.networkModel, reason);
                    postEntryState(waterfallEntry, EntryState.UNSUPPORTED_AD_TYPE);
                    return;
                }

                this.startFetch(waterfallEntry, adapter, fetchOptions, ignoreTimeout);
                return;
            } else {
                Logger.debug("Waterfall - " + networkName + " - Ad fetch not allowed for network: \"" +
                        networkName + "\"");
                // A capped network records a CAPPED failure stamped with the wall clock and never
                // reaches the adapter.
                long currentTimeMillis = System.currentTimeMillis();
                FetchResult cappedResult = new FetchResult(currentTimeMillis, FetchFailure.CAPPED);
                waterfallEntry.recordResult(cappedResult);
                // This cast requires eventLogger to be a TestSuiteAnalytics, otherwise it throws
                // ClassCastException; the capped event carries network info, request info and
                // consent state and goes out through the blocking sender.
                TestSuiteAnalytics eventLogger = (TestSuiteAnalytics) this.eventLogger;
                MediationRequest mediationRequest = this.mediationRequest;
                NetworkModel entryModel = waterfallEntry.networkModel;
                AnalyticsEvent cappedEvent = eventLogger.eventFactory.createEvent(AnalyticsEventType.TPN_FETCH_CAPPED);
                Constants.AdType adType;
                Constants.AdType type = adType = mediationRequest.getAdType();
                AnalyticsEvent event = CachedAdFactory.createCachedAd(adType, "mediationRequest.adType", mediationRequest,
                        eventLogger, cappedEvent, type);
                event.adInstance = TestSuiteAnalytics.buildNetworkInfo(entryModel);
                event.params = TestSuiteAnalytics.createRequestInfo(mediationRequest);
                event.privacy = eventLogger.privacyParamsFactory.createConsentState();
                EventTracker.dispatch(eventLogger.blockingEventSender, event, "event", event, false);
                postEntryState(waterfallEntry, EntryState.CAPPED);
                return;
            }
        } else {
            Logger.debug("Waterfall - " + networkName + " - Rejected, adapter failed to start");
            // The start failure reason is looked up by network name in the pool's
            // startFailureReasons map.
            long currentTimeMillis = System.currentTimeMillis();
            FetchResult notStartedResult = new FetchResult(currentTimeMillis, FetchFailure.ADAPTER_NOT_STARTED);
            waterfallEntry.recordResult(notStartedResult);
            this.eventLogger.reportTpnAdapterNotStarted(this.mediationRequest, waterfallEntry.networkModel,
                    (AdapterStartError) MapCompat.getOrDefault(this.adapterPool.startFailureReasons, networkName));
            postEntryState(waterfallEntry, EntryState.ADAPTER_ERROR);
            return;
        }
    }

    /**
     * Has to be called on its own after construction, since the constructor does not arm the audit
     * timer. The seconds value is integer division used only in the log, e.g. 2500 ms logs as 2
     * while the real delay stays 2500 ms; an auditTimeout left at 0 makes the timer fire at once.
     */
    public final void scheduleAuditTimeout() {
        long timeoutSeconds = (long) (this.auditTimeoutMs / 1000);
        Logger.debug("Waterfall - Setting audit timeout for " + this.auditTimeoutMs + " ms");
        this.executor.schedule(() -> {
            this.onAuditTimeout(timeoutSeconds);
        }, (long) this.auditTimeoutMs, TimeUnit.MILLISECONDS);
    }

    @Override
    public final String toString() {
        // Each entry is followed by a newline and a tab; with no networks a single "+-- None" line
        // is shown.
        ArrayList entries = this.entries;
        StringBuilder result = new StringBuilder("\nWaterfall Mediation Networks:\n");
        if (entries.isEmpty()) {
            result.append("\t+-- None");
        } else {
            Iterator iterator = entries.iterator();

            while (iterator.hasNext()) {
                result.append(iterator.next()).append("\n\t");
            }
        }

        return result.toString();
    }

    /**
     * Handles each result an entry reports: a success ends the audit as FILL, a failure either
     * fetches the next entry or ends the audit as NO_FILL. Nothing happens once auditStopped is
     * set.
     */
    private void onEntryResult(WaterfallEntry waterfallEntry,
                               FetchResult expectedResult,
                               FetchResult actualResult) {
        if (!this.auditStopped.get()) {
            if (actualResult.isSuccess()) {
                Logger.debug("Waterfall - Got a fill from " + waterfallEntry.networkModel.getName());
                postEntryState(waterfallEntry, EntryState.FILL);
                // Only the caller that flips auditStopped stops the other entries, so a fill
                // racing the audit timer stops them once; a state is posted only for entries whose
                // result stop actually changed.
                if (this.auditStopped.compareAndSet(false, true)) {
                    Iterator iterator = this.entries.iterator();

                    while (iterator.hasNext()) {
                        WaterfallEntry entry = (WaterfallEntry) iterator.next();
                        FetchResult previousResult = entry.result;
                        entry.stop("Waterfall audit stopped");
                        if (!previousResult.equals(entry.result)) {
                            RequestFailure errorType = entry.result.getFetchFailure().getErrorType();
                            EntryState state;
                            // SKIPPED and TIMEOUT keep their own states; any other error type,
                            // e.g. UNKNOWN, is shown as NO_FILL.
                            switch (errorType) {
                                case SKIPPED:
                                    state = EntryState.SKIPPED;
                                    break;
                                case TIMEOUT:
                                    state = EntryState.TIMEOUT;
                                    break;
                                default:
                                    state = EntryState.NO_FILL;
                                    break;
                            }
                            postEntryState(entry, state);
                        }
                    }
                }

                // completeAudit runs even when another thread set the flag first; it builds the
                // result list only while resultFuture is not yet done.
                this.completeAudit();
                AuditOutcome outcome = AuditOutcome.FILL;
                // The outcome is posted under code 17 only when that code has receivers, with the
                // placement id in arg1 and the outcome in obj.
                if (EventBus.hasReceivers(17)) {
                    Handler eventBusMainThread = EventBus.eventBusMainThread;
                    Message message = eventBusMainThread.obtainMessage(17);
                    message.arg1 = this.placement.getId();
                    message.obj = outcome;
                    eventBusMainThread.sendMessage(message);
                }
            } else {
                // The failure logged and posted is read from the entry's stored result, not from
                // actualResult.
                FetchFailure fetchFailure = waterfallEntry.result.getFetchFailure();
                Logger.debug("Waterfall - Fetch was not successful for " +
                        waterfallEntry.networkModel.getName() +
                        " - Reason: " + fetchFailure);

                FetchFailure expectedFailure = expectedResult.getFetchFailure();
                // Without an expected failure nothing more is done for this result.
                if (expectedFailure != null) {
                    if (fetchFailure != null) {
                        RequestFailure errorType = fetchFailure.getErrorType();
                        EntryState state;
                        switch (errorType) {
                            case SKIPPED:
                                state = EntryState.SKIPPED;
                                break;
                            case TIMEOUT:
                                state = EntryState.TIMEOUT;
                                break;
                            default:
                                state = EntryState.NO_FILL;
                                break;
                        }
                        postEntryState(waterfallEntry, state);
                    }

                    // An expected TIMEOUT failure neither fetches the next entry nor completes the
                    // audit from here.
                    if (expectedFailure.getErrorType() != RequestFailure.TIMEOUT) {
                        // Move on to the next network only while no entry has filled yet
                        boolean fetchNext;
                        if (this.entryIterator.hasNext() && !this.auditStopped.get()) {
                            boolean hasFill = false;
                            Iterator iterator = this.entries.iterator();

                            while (iterator.hasNext()) {
                                WaterfallEntry entry = (WaterfallEntry) iterator.next();
                                if (entry.result.isSuccess()) {
                                    hasFill = true;
                                    break;
                                }
                            }

                            fetchNext = !hasFill;
                        } else {
                            fetchNext = false;
                        }

                        // Example: with entries A, B, C where A just failed, B is fetched unless
                        // some entry already holds a success; when C, the last, fails, hasNext is
                        // false and the audit ends as NO_FILL.
                        if (fetchNext) {
                            // Starting the next entry from the previous entry's result keeps the
                            // fetches in list order.
                            this.fetchEntry(this.entryIterator.next(), false);
                        } else {
                            Logger.debug("Waterfall - No more networks to fetch in the waterfall");
                            this.completeAudit();
                            AuditOutcome outcome = AuditOutcome.NO_FILL;
                            if (EventBus.hasReceivers(17)) {
                                Handler eventBusMainThread = EventBus.eventBusMainThread;
                                Message message = eventBusMainThread.obtainMessage(17);
                                message.arg1 = this.placement.getId();
                                message.obj = outcome;
                                eventBusMainThread.sendMessage(message);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Static, so it needs no mediator; it builds a StateEvent from the entry's network name and
     * instance id and posts it under code 16 on the event bus handler, doing nothing when that
     * code has no receivers.
     */
    public static void postEntryState(WaterfallEntry waterfallEntry,
                                      EntryState state) {
        if (EventBus.hasReceivers(16)) {
            NetworkModel networkModel = waterfallEntry.networkModel;
            Constants.AdType adType = networkModel.adType;
            String name = networkModel.getName();
            String instanceId = networkModel.getInstanceId();
            StateEvent stateEvent = new StateEvent(state, name, instanceId);
            Handler eventBusMainThread = EventBus.eventBusMainThread;
            Message message = eventBusMainThread.obtainMessage(16);
            message.obj = stateEvent;
            eventBusMainThread.sendMessage(message);
        }
    }

    /**
     * Runs on the executor when the audit timer fires. It proceeds only if the future is not done
     * and it wins the compare-and-set, so a prior fill or completeAudit turns it into a no-op.
     */
    private void onAuditTimeout(long timeoutSeconds) {
        if (!this.resultFuture.isDone() && this.auditStopped.compareAndSet(false, true)) {
            Logger.debug("Waterfall - Time to auction of " + timeoutSeconds + " seconds has expired.");

            // At most one not yet started entry whose adapter is already ready gets fetched; all others are stopped
            boolean fetchedReadyEntry = false;
            Iterator iterator = this.entries.iterator();

            while (iterator.hasNext()) {
                WaterfallEntry entry = (WaterfallEntry) iterator.next();

                if (!fetchedReadyEntry) {
                    // An entry counts as not started when it has no fetch request or its start
                    // time is 0. Example: with A pending, and B and C both not started and ready,
                    // B is fetched while A and C are marked timed out and stopped.
                    FetchRequest request = entry.fetchRequest;
                    NetworkAdapter adapter;
                    NetworkModel networkModel;
                    boolean readyToFetch;
                    if ((request != null ? request.startTime : 0L) == 0L &&
                            (adapter = entry.adapter) != null &&
                            !(networkModel = entry.networkModel).isCapped(this.capPolicy) &&
                            adapter.isReady(networkModel.adType, networkModel.getInstanceId())) {
                        // ignoreTimeout true lets onFetchResult process this fetch although
                        // auditStopped is already set; readyToFetch becomes true whichever branch
                        // fetchEntry takes, so no second entry is tried.
                        this.fetchEntry(entry, true);
                        readyToFetch = true;
                    } else {
                        readyToFetch = false;
                    }
                    if (readyToFetch) {
                        fetchedReadyEntry = true;
                        continue;
                    }
                }
                entry.timedOut = true;
                entry.stop("Timeout has been reached");
            }

            // The audit completes right after the loop, so resultFuture holds each entry's result
            // as it stands at that moment, including the entry fetched above only if its result
            // was already recorded.
            this.completeAudit();
            AuditOutcome outcome = AuditOutcome.TIMEOUT;
            if (EventBus.hasReceivers(17)) {
                Handler eventBusMainThread = EventBus.eventBusMainThread;
                Message message = eventBusMainThread.obtainMessage(17);
                message.arg1 = this.placement.getId();
                message.obj = outcome;
                eventBusMainThread.sendMessage(message);
            }
        }
    }

    /**
     * Reports a fetch attempt, asks the adapter to fetch, and adds listeners on the shared
     * executor: onFetchResult for the outcome and, when stale results are not allowed, a
     * per-network timeout handled by onFetchError.
     */
    public final void startFetch(WaterfallEntry waterfallEntry,
                                 NetworkAdapter networkAdapter,
                                 FetchOptions fetchOptions,
                                 boolean ignoreTimeout) {
        // As in fetchEntry, eventLogger must be a TestSuiteAnalytics or this cast throws
        // ClassCastException.
        TestSuiteAnalytics eventLogger = (TestSuiteAnalytics) this.eventLogger;
        MediationRequest mediationRequest = this.mediationRequest;
        NetworkModel networkModel = waterfallEntry.networkModel;
        AnalyticsEvent attemptEvent = eventLogger.eventFactory.createEvent(AnalyticsEventType.TPN_FETCH_ATTEMPT);
        Constants.AdType adType;
        Constants.AdType type = adType = mediationRequest.getAdType();
        AnalyticsEvent event = CachedAdFactory.createCachedAd(adType, "mediationRequest.adType", mediationRequest,
                eventLogger, attemptEvent, type);
        event.adInstance = TestSuiteAnalytics.buildNetworkInfo(networkModel);
        event.params = TestSuiteAnalytics.createRequestInfo(mediationRequest);
        event.privacy = eventLogger.privacyParamsFactory.createConsentState();
        EventSendingQueue eventSender = eventLogger.blockingEventSender;
        eventSender.send(event, false);
        FetchRequest request = networkAdapter.fetch(fetchOptions);
        // The request is kept on the entry so onFetchResult, onAuditTimeout and completeAudit can
        // read its start time and allowStale flag.
        waterfallEntry.fetchRequest = request;
        SettableFuture fetchResultFuture = request.fetchResultFuture;
        fetchResultFuture.addListener((SettableFuture.Listener<FetchResult>) (result, throwable) -> {
            this.onFetchResult(ignoreTimeout, waterfallEntry, request, result, throwable);
        }, this.executor);
        if (!request.allowStale) {
            ScheduledThreadPoolExecutor executor = this.executor;
            // The network timeout is in seconds, e.g. a getTmnTimeout of 10 fails the wrapped
            // future after 10 seconds without a result.
            long timeoutSeconds = waterfallEntry.networkModel.getTmnTimeout();
            TimeUnit unit = TimeUnit.SECONDS;
            SettableFuture<FetchResult> future = SettableFuture.create();
            // The timeout wraps a separate future fed from the request's future by a
            // FutureForwarder listener, and onFetchError sees either the forwarded result or the
            // timeout failure.
            fetchResultFuture.addListener(new FutureForwarder(fetchResultFuture, future), executor);
            FutureUtils.withTimeout(future, executor, timeoutSeconds, unit)
                    .addListener((result, throwable) -> {
                        this.onFetchError(waterfallEntry, result, throwable);
                    }, this.executor);
        } else if (!fetchResultFuture.isDone()) {
            long currentTimeMillis = System.currentTimeMillis();
            FetchResult timeoutResult = new FetchResult(currentTimeMillis,
                    FetchFailure.TIMEOUT);
            waterfallEntry.recordResult(timeoutResult);
        }

    }

    /**
     * Turns a finished fetch into a recorded result and an analytics report. Results arriving
     * after auditStopped is set are dropped unless the fetch was started with ignoreTimeout.
     */
    private void onFetchResult(boolean ignoreTimeout,
                               WaterfallEntry waterfallEntry,
                               FetchRequest fetchRequest,
                               FetchResult actualResult,
                               Throwable throwable) {
        FetchResult fetchResult;
        if (this.auditStopped.get() && !ignoreTimeout) {
            Logger.debug("Waterfall - we received a result after the audit has been finished, we're not gonna process it...");
        } else {
            String error;
            // A missing result becomes an UNKNOWN failure whose message prefers the throwable's
            // cause; with neither a result nor a throwable the message is "Unknown issue
            // happened".
            if (actualResult == null) {
                if (throwable != null) {
                    error = throwable.getCause() != null ? throwable.getCause().getLocalizedMessage() : throwable.getLocalizedMessage();
                } else {
                    error = "Unknown issue happened";
                }

                fetchResult = this.fetchResultFactory.createFailedResult(new FetchFailure(RequestFailure.UNKNOWN, error));
            } else {
                fetchResult = actualResult;
            }

            this.clock.getClass();
            long currentTimeMillis = System.currentTimeMillis();
            FetchRequest entryRequest = waterfallEntry.fetchRequest;
            // Example: request started at 1000 ms, now 2200 ms and result time 2000 ms give
            // fetchDuration 1200 and resultAge 200; with no fetch request the start is 0, so
            // fetchDuration equals the current epoch time.
            long fetchDuration = currentTimeMillis - (entryRequest != null ? entryRequest.startTime : 0L);
            long resultAge = currentTimeMillis - fetchResult.getTime();
            // Only a result that recordResult accepts is reported.
            boolean resultAccepted = waterfallEntry.recordResult(fetchResult);
            if (resultAccepted) {
                NetworkModel networkModel = waterfallEntry.networkModel;
                if (fetchResult.getFetchFailure() == null) {
                    this.eventLogger.reportTpnFetchFill(this.mediationRequest, networkModel, fetchDuration,
                            fetchRequest.allowStale, resultAge);
                } else {
                    FetchFailure fetchFailure = fetchResult.getFetchFailure();
                    // CANCELED failures are not reported. An adapter-not-started failure gets its
                    // own report with the pool's start failure reason; any other failure is
                    // reported as no fill, carrying its message except for plain NO_FILL.
                    if (fetchFailure.getErrorType() != RequestFailure.CANCELED) {
                        if (fetchFailure.getErrorType() == RequestFailure.ADAPTER_NOT_STARTED) {
                            MediationEventReporter mediationEventReporter = this.eventLogger;
                            MediationRequest mediationRequest = this.mediationRequest;
                            AdapterPool adapterPool = this.adapterPool;
                            String name = networkModel.getName();
                            mediationEventReporter.reportTpnAdapterNotStarted(mediationRequest, networkModel,
                                    (AdapterStartError) MapCompat.getOrDefault(adapterPool.startFailureReasons, name));
                        } else {
                            String failureMessage = fetchFailure.getErrorType() != RequestFailure.NO_FILL ? fetchFailure.getMessage() : null;
                            this.eventLogger.reportTpnFetchNoFill(this.mediationRequest, networkModel,
                                    fetchDuration, fetchRequest.allowStale, resultAge, failureMessage);
                        }
                    }
                }
            }

        }
    }

    /**
     * Only a failure whose cause is a TimeoutException is handled here, recording TIMEOUT on the
     * entry; every other outcome is left to onFetchResult.
     */
    private void onFetchError(WaterfallEntry waterfallEntry,
                              FetchResult fetchResult,
                              Throwable throwable) {
        if (throwable != null && throwable.getCause() instanceof TimeoutException) {
            long currentTimeMillis = System.currentTimeMillis();
            FetchResult timeoutResult = new FetchResult(currentTimeMillis,
                    FetchFailure.TIMEOUT);
            waterfallEntry.recordResult(timeoutResult);
        }

    }

    /**
     * Ends the audit and publishes one NetworkResult per entry, in entry order, into resultFuture.
     * Setting auditStopped first makes later entry callbacks and fetch results be ignored, except
     * for fetches started with ignoreTimeout; the isDone check keeps a repeated call from building
     * the list again.
     */
    public final void completeAudit() {
        this.auditStopped.set(true);
        if (!this.resultFuture.isDone()) {
            ArrayList<NetworkResult> networkResults = new ArrayList<>(this.entries.size());
            Iterator iterator = this.entries.iterator();

            while (iterator.hasNext()) {
                WaterfallEntry entry = (WaterfallEntry) iterator.next();
                FetchResult current = entry.result;

                NetworkModel networkModel = entry.networkModel;
                NetworkResult.Builder result = new NetworkResult.Builder(current, networkModel, entry.adapter,
                        this.mediationRequest.getRequestId());
                // Each result carries the model's eCPM and pricing value, plus the adapter's
                // marketing name as demand source when an adapter exists.
                result.setCpm(networkModel.ecpm).setPricingValue(networkModel.pricingValue);
                NetworkAdapter adapter = entry.adapter;
                if (adapter != null) {
                    result.setDemandSource(adapter.getMarketingName());
                }
                networkResults.add(result.build());

                // Log timeouts
                if (current.getFetchFailure() != null
                        && current.getFetchFailure().getErrorType() == RequestFailure.TIMEOUT) {
                    this.clock.getClass();
                    long currentTime = System.currentTimeMillis();
                    FetchRequest request = entry.fetchRequest;
                    boolean allowStale = request != null && request.allowStale;
                    // Elapsed time runs from the request's start time, or from 0 when the entry
                    // never got a request.
                    this.eventLogger.reportTpnFetchTimeout(mediationRequest, entry.networkModel,
                            (currentTime - (request != null ? request.startTime : 0L)),
                            allowStale);
                }
            }
            // The future is set only after every result is built, so listeners receive the full
            // list.
            this.resultFuture.set(networkResults);
        }
    }

    /**
     * Collects the mediator's settings: constructor arguments are required, while auditTimeout,
     * mediationRequest and clock are public fields set before the builder is passed to
     * WaterfallMediator. mediationRequest must not stay null, since fetchEntry reads its request
     * id unconditionally.
     */
    public static final class Builder {
        public final Placement placement;
        public final AdapterPool adapterPool;
        public final List<NetworkModel> networks;
        public final DeviceScreen config;
        public final MediationEventReporter eventLogger;
        public final FetchResult.Factory fetchResultFactory;
        public final ImpressionsStore capPolicy;
        /**
         * Milliseconds; stays 0 unless set, which makes scheduleAuditTimeout fire immediately.
         */
        public int auditTimeout;
        /**
         * Taken from the shared ExecutorPool instance; it runs the audit timer and every fetch
         * listener.
         */
        public final ScheduledThreadPoolExecutor executor = ExecutorPool.getInstance();
        public MediationRequest mediationRequest;
        public Utils.ClockHelper clock = new Utils.ClockHelper();

        public Builder(Placement placement,
                       AdapterPool adapterPool,
                       ImpressionsStore capPolicy,
                       DeviceScreen config,
                       List<NetworkModel> networks,
                       MediationEventReporter eventLogger,
                       FetchResult.Factory fetchResultFactory) {
            this.placement = placement;
            this.adapterPool = adapterPool;
            this.capPolicy = capPolicy;
            this.config = config;
            this.networks = networks;
            this.eventLogger = eventLogger;
            this.fetchResultFactory = fetchResultFactory;
        }

        /**
         * Static accessors read by the WaterfallMediator constructor.
         */
        public static Placement getPlacement(Builder builder) {
            return builder.placement;
        }

        public static List getNetworks(Builder builder) {
            return builder.networks;
        }

        public static AdapterPool getAdapterPool(Builder builder) {
            return builder.adapterPool;
        }

        public static int getAuditTimeout(Builder builder) {
            return builder.auditTimeout;
        }

        public static ScheduledThreadPoolExecutor getExecutor(Builder builder) {
            return builder.executor;
        }

        public static MediationRequest getMediationRequest(Builder builder) {
            return builder.mediationRequest;
        }

        public static ImpressionsStore getCapPolicy(Builder builder) {
            return builder.capPolicy;
        }

        public static Utils.ClockHelper getClock(Builder builder) {
            return builder.clock;
        }

        public static MediationEventReporter getEventLogger(Builder builder) {
            return builder.eventLogger;
        }

        public static FetchResult.Factory getFetchResultFactory(Builder builder) {
            return builder.fetchResultFactory;
        }

        public static DeviceScreen getConfig(Builder builder) {
            return builder.config;
        }

    }

    /**
     * Payload posted under code 16 by postEntryState: the new state with the entry's network name
     * and instance id.
     */
    public static final class StateEvent {
        public final EntryState state;
        public final String entryName;
        public final String instanceId;

        public StateEvent(EntryState state, String entryName, String instanceId) {
            this.state = state;
            this.entryName = entryName;
            this.instanceId = instanceId;
        }

    }

    /**
     * Outcome posted under code 17: FILL on the first success in onEntryResult, NO_FILL when the
     * waterfall runs out, TIMEOUT from onAuditTimeout.
     */
    public enum AuditOutcome {
        FILL,
        NO_FILL,
        TIMEOUT
    }

    /**
     * Per-entry states posted by postEntryState as an entry passes through fetchEntry and
     * onEntryResult.
     */
    public enum EntryState {
        REQUESTING,
        FILL,
        NO_FILL,
        TIMEOUT,
        SKIPPED,
        CAPPED,
        ADAPTER_ERROR,
        UNSUPPORTED_AD_TYPE;
    }
}
