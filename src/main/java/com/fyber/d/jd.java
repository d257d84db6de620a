/*
 * Runs one placement ad request from eligibility checks to a final PlacementRequestResult. The
 * entry method screens the placement, may hand back an earlier fill that is still in cooldown,
 * starts the exchange fallback, sorts network models into buckets by type, and launches the
 * waterfall and the non-traditional fetches. Each later stage is a static listener that takes the
 * jd instance and is attached on executor i: merge the audit, run the auction, map the auction
 * outcome to a network result, then pick the winner or a fallback. The last stage binds its result
 * into the future the caller received, and that future's own listener sends fill or no-fill
 * analytics.
 */
package com.fyber.d;

import android.os.Handler;
import android.os.Message;

import com.fyber.ads.AdInstanceLogFormatter;
import com.fyber.ads.AdNetworkType;
import com.fyber.ads.AdUnitConfig;
import com.fyber.ads.AdUnitData;
import com.fyber.ads.AdUnitIdParams;
import com.fyber.ads.AnalyticsEvent;
import com.fyber.ads.AnalyticsEventType;
import com.fyber.ads.AuctionErrors;
import com.fyber.ads.AuctionRequest;
import com.fyber.ads.AuctionResultProcessor;
import com.fyber.ads.AuctionSource;
import com.fyber.ads.AuctionSuccess;
import com.fyber.ads.BaseNetworkInstance;
import com.fyber.ads.CacheProvider;
import com.fyber.ads.CachedAdFactory;
import com.fyber.ads.ClockedCache;
import com.fyber.ads.DebugInfo;
import com.fyber.ads.DeviceScreen;
import com.fyber.ads.EventSendingQueue;
import com.fyber.ads.EventTracker;
import com.fyber.ads.FallbackMode;
import com.fyber.ads.FetchRequest;
import com.fyber.ads.FetchResultMappingKt;
import com.fyber.ads.IdUtils;
import com.fyber.ads.ImpressionsStore;
import com.fyber.ads.LogPrefixFormatter2;
import com.fyber.ads.Mapper;
import com.fyber.ads.MarketplaceAuction;
import com.fyber.ads.MarketplaceFetchAction;
import com.fyber.ads.MediationAdRequest;
import com.fyber.ads.NetworkAdapterBase;
import com.fyber.ads.NetworkReportFormatter;
import com.fyber.ads.NonTraditionalNetworksRequest;
import com.fyber.ads.PlacementFilter;
import com.fyber.ads.PlacementRequestResult;
import com.fyber.ads.PrefixedLogger;
import com.fyber.ads.PrivacyStore;
import com.fyber.ads.TestSuiteAnalytics;
import com.fyber.ads.TimedAd;
import com.fyber.ads.TimedNetworkResult;
import com.fyber.ads.TimestampedEntry;
import com.fyber.ads.TrackedAuction;
import com.fyber.ads.WaterfallEntry;
import com.fyber.ads.WaterfallMediator;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.common.lifecycle.FetchResult;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.Utils;
import com.fyber.fairbid.mediation.NetworkResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.adapter.AdapterPool;
import com.fyber.fairbid.mediation.config.MediationConfig;
import com.fyber.fairbid.mediation.display.NetworkModel;
import com.fyber.fairbid.mediation.pmn.ProgrammaticNetworkAdapter;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.placements.Placement;
import com.fyber.fairbid.sdk.placements.PlacementsHandler;
import com.fyber.fairbid.sdk.placements.WaterfallAuditResult;
import com.fyber.fairbid.sdk.session.UserSessionTracker;
import com.fyber.fairbid.sdk.testsuite.bus.EventBus;
import com.fyber.fairbid.user.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

/**
 * Every collaborator is final and set only by the constructor. The static overloads receive the
 * instance as self and read these fields from it, because they run as listener bodies rather than
 * as instance calls.
 */
public final class jd {
    public final Placement a;
    public final AdUnitConfig b;
    /**
     * Read at auction time for both the exchange data and the SDK configuration, which decides
     * disable_marketplace per ad type.
     */
    public final MediationConfig c_3;
    public final MediationRequest d_3;
    public final Utils.ClockHelper e_3;
    public final TestSuiteAnalytics f;
    public final AdapterPool g;
    public final ImpressionsStore h;
    /**
     * Each listener in the chain, and the final bind into the caller's future, runs on this
     * executor.
     */
    public final ScheduledExecutorService i;
    /**
     * Only touched when a cooldown has expired: that placement's entry is removed from its
     * timestamps map before a fresh request starts.
     */
    public final ClockedCache j;
    public final IdUtils k;
    public final com.fyber.fairbid.internal.TrackingIDsUtils l;
    public final PrivacyStore m_3;
    public final DeviceScreen n_3;
    public final UserSessionTracker o_3;
    public final FetchResult.Factory p;
    /**
     * Started at the beginning of every eligible request. It is then passed into each
     * MediationAdRequest and read by the fallback walk for its price, state, fill and load.
     */
    public final AdUnitData q;

    /**
     * Stores each argument as it is given, with no checks, so a null collaborator only fails later
     * when a stage uses it.
     */
    public jd(Placement placement, AdUnitConfig adUnit, MediationConfig mediationConfig, MediationRequest mediationRequest,
            Utils.ClockHelper clockHelper, TestSuiteAnalytics analyticsReporter, AdapterPool adapterPool,
            ImpressionsStore impressionsStore, ScheduledExecutorService executorService,
            ClockedCache fullscreenAdCloseTimestampTracker, IdUtils idUtils,
            com.fyber.fairbid.internal.TrackingIDsUtils trackingIDsUtils, PrivacyStore privacyStore, DeviceScreen screenUtils,
            UserSessionTracker userSessionTracker, FetchResult.Factory fetchResultFactory, AdUnitData exchangeFallback) {
        a = placement;
        b = adUnit;
        c_3 = mediationConfig;
        d_3 = mediationRequest;
        e_3 = clockHelper;
        f = analyticsReporter;
        g = adapterPool;
        h = impressionsStore;
        i = executorService;
        j = fullscreenAdCloseTimestampTracker;
        k = idUtils;
        l = trackingIDsUtils;
        m_3 = privacyStore;
        n_3 = screenUtils;
        o_3 = userSessionTracker;
        p = fetchResultFactory;
        q = exchangeFallback;
    }

    /**
     * Renders the audit as a boxed tree: the request tree, a blank line, then one network subtree
     * per result under "Waterfall results".
     */
    public static final String a(WaterfallAuditResult waterfallAuditResult) {
        Placement placement = waterfallAuditResult.placement;
        String header = "Requested placement - " + placement.getName() + " (id: " + placement.getId()
                + ") with ad type - " + placement.getAdType();
        List<NetworkResult> networkResults = waterfallAuditResult.networkResults;
        // An empty list is turned into null so that it falls through to the same "None" child used
        // when rendering returns null.
        if (networkResults.isEmpty()) {
            networkResults = null;
        }
        String resultsTree = null;
        if (networkResults != null) {
            ArrayList<DebugInfo.TreeNode> nodes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(networkResults,
                    10));
            for (NetworkResult networkResult : networkResults) {
                nodes.add(DebugInfo.networkTree(networkResult));
            }
            resultsTree = new DebugInfo.TreeNode("Waterfall results", nodes).render();
        }
        // Covers both an empty result list and a render that yields null, so the box always has a
        // results section.
        if (resultsTree == null) {
            resultsTree = new DebugInfo.TreeNode("Waterfall results",
                    CollectionsKt.listOf(new DebugInfo.TreeNode("None", CollectionsKt.emptyList()))).render();
        }
        // trimMargin removes the leading whitespace up to each "|" marker, so the indented
        // separators become plain line breaks and a "|" with nothing after it becomes an empty
        // line.
        return "\n\n" + DebugInfo.renderBox(header,
                StringsKt.trimMargin(DebugInfo.requestTree(waterfallAuditResult.mediationRequest).render()
                        + "\n            |\n            |" + resultsTree,
                        "|"));
    }

    /**
     * Debug text for a finished request. A missing source prints "Source - null", and an ad unit
     * equal to AdUnitConfig.DEFAULT prints "No URL found".
     */
    public static final String a(PlacementRequestResult placementRequestResult) {
        Placement placement = placementRequestResult.getPlacement();
        String header = "Requested placement - " + placement.getName() + " (id: " + placement.getId()
                + ") with ad type - " + placement.getAdType();
        // With a winner, the tree holds the network subtree plus a "Source - " line. Without one,
        // or when rendering gives null, the text reads "No fill for this request".
        NetworkResult winner = placementRequestResult.getNetworkResult();
        String winnerTree;
        if (winner != null) {
            DebugInfo.TreeNode networkNode = DebugInfo.networkTree(winner);
            PlacementRequestResult.FallbackInfo resultSource;
            DebugInfo.TreeNode sourceNode = new DebugInfo.TreeNode(new StringBuilder("Source - ")
                    .append((resultSource = placementRequestResult.getResultState()) != null
                            ? resultSource.description : null)
                    .toString(), CollectionsKt.emptyList());
            winnerTree = new DebugInfo.TreeNode("Winner", CollectionsKt.listOf(networkNode, sourceNode)).render();
            if (winnerTree == null) {
                winnerTree = "No fill for this request";
            }
        } else {
            winnerTree = "No fill for this request";
        }
        MediationRequest mediationRequest = placementRequestResult.getMediationRequest();
        AdUnitConfig adUnit = placementRequestResult.getAdUnit();
        StringBuilder builder = new StringBuilder("Fyber Marketplace URL:\n\t");
        if (!Objects.equals(adUnit, AdUnitConfig.DEFAULT)) {
            builder.append(adUnit.mediationName);
        } else {
            builder.append("No URL found");
        }
        String marketplaceUrl = builder.toString();
        WaterfallAuditResult waterfallAuditResult = placementRequestResult.getAuditResult();
        // Each timing node is null when its data is missing, and listOfNotNull drops them, so
        // "Detailed timings" may have zero to three children.
        DebugInfo.TreeNode waterfallTimes = waterfallAuditResult != null
                ? DebugInfo.timingTree("Waterfall times", waterfallAuditResult.startTime,
                        waterfallAuditResult.endTime) : null;
        TimedAd auctionInfo = placementRequestResult.getWaterfallItem();
        DebugInfo.TreeNode auctionTimes = auctionInfo != null ? DebugInfo.timingTree("Auction request times",
                auctionInfo.validFromMs, auctionInfo.validUntilMs) : null;
        AdUnitData exchangeFallback = placementRequestResult.getAdUnitData();
        TimedAd fallbackAuctionInfo;
        DebugInfo.TreeNode fallbackAuctionTimes;
        if (exchangeFallback != null && (fallbackAuctionInfo = exchangeFallback.getMarketplaceAuction()) != null) {
            fallbackAuctionTimes = DebugInfo.timingTree("Fallback auction request times",
                    fallbackAuctionInfo.validFromMs, fallbackAuctionInfo.validUntilMs);
        } else {
            fallbackAuctionTimes = null;
        }
        DebugInfo.TreeNode fallbackModeNode = new DebugInfo.TreeNode("Fallback mode",
                CollectionsKt.listOf(new DebugInfo.TreeNode(placementRequestResult.getAdUnit().fallbackStrategy.name(),
                        CollectionsKt.emptyList())));
        DebugInfo.TreeNode timingsNode = new DebugInfo.TreeNode("Detailed timings",
                CollectionsKt.listOfNotNull(waterfallTimes, auctionTimes, fallbackAuctionTimes));
        DebugInfo.TreeNode totalTimeNode = DebugInfo.timingTree("Total Request time",
                placementRequestResult.getCreatedAt(), placementRequestResult.getLastFillTime());
        // The section order is request tree, fallback mode, total time from creation to last fill,
        // winner, detailed timings, then the marketplace URL line.
        return "\n\n" + DebugInfo.renderBox(header,
                StringsKt.trimMargin(DebugInfo.requestTree(mediationRequest).render() + "\n            |"
                        + fallbackModeNode.render()
                        + "\n            |" + totalTimeNode.render() + "\n            |" + winnerTree
                        + "\n            |\n            |" + timingsNode.render() + "\n            |\n            |"
                        + marketplaceUrl, "|"));
    }

    /**
     * Returns a future completed with the placement result. For a reused cooldown fill it returns
     * the handler's earlier future rather than the one created here. Ineligible requests complete
     * at once. Otherwise completion happens through the waterfall, auction and fallback listeners
     * chained below.
     */
    public final SettableFuture<PlacementRequestResult> a(Mapper<Integer, Void> onRequestStarted,
            Constants.AdType requestedAdType,
            PlacementsHandler placementsHandler) {
        SettableFuture future = SettableFuture.create();
        long requestStartTime = System.currentTimeMillis();
        // The listener is attached before any path can complete the future, so the ineligible
        // result set at the end also reaches the analytics listener.
        SettableFuture.Listener listener = (SettableFuture.Listener<PlacementRequestResult>) (result, error) -> a(this,
                result, error);
        future.addListener(listener, i);
        Placement placement = a;
        AdUnitConfig adUnit = b;
        ImpressionsStore impressionsStore = h;
        Constants.AdType adType = placement.getAdType();
        boolean canRequest;
        // The checks run in a fixed order (dummy placement, impression cap, ad type mismatch,
        // default ad unit, then per-filter eligibility), and the first one that fails logs its
        // reason and decides the outcome.
        if (Objects.equals(placement, Placement.DUMMY_PLACEMENT)) {
            Logger.debug("PlacementRequest - The requested placement does not exist");
            canRequest = false;
        } else if (placement.isCapped(impressionsStore)) {
            Logger.debug("PlacementRequest - Ad fetch not allowed for placement: \"" + placement.getName()
                    + "\" - id: \"" + placement.getId() + "\"");
            canRequest = false;
        } else if (requestedAdType != adType) {
            Logger.debug("PlacementRequest - The placement type \"" + adType
                    + "\" does not match the requested ad type \"" + requestedAdType + "\"");
            canRequest = false;
        } else if (Objects.equals(adUnit, AdUnitConfig.DEFAULT)) {
            Logger.debug("PlacementRequest - There are no ad units configured within the requested placement");
            canRequest = false;
        } else {
            // The ad unit is blocked as soon as any of its filters rejects it
            boolean adUnitBlocked = false;
            List<PlacementFilter> filters = adUnit.adNetworks;
            for (PlacementFilter filter : filters) {
                // Each filter receives the ad unit's priority together with the impressions store;
                // one rejection is enough to block the unit.
                if (!filter.isEligible(adUnit.priority, impressionsStore)) {
                    adUnitBlocked = true;
                    break;
                }
            }
            if (!adUnitBlocked) {
                canRequest = true;
            } else {
                Logger.debug("PlacementRequest - Ad fetch not allowed for ad unit: \"" + adUnit.placementId + "\"");
                canRequest = false;
            }
        }
        if (canRequest) {
            Constants.AdType placementAdType = a.getAdType();
            int id = a.getId();
            // Banner placements and test suite requests never reuse a previous fill; they always
            // go on to a fresh request.
            if (placementAdType != Constants.AdType.BANNER && !this.d_3.isTestSuiteRequest()) {
                SettableFuture<PlacementRequestResult> auditResultFuture = placementsHandler.getAuditResultFuture(id,
                        placementAdType);
                if (auditResultFuture != null) {
                    PlacementRequestResult previousResult = null;
                    // Only a finished earlier future is read. One that is still pending, or whose
                    // get throws, leaves previousResult null, which clears auditResultFuture and
                    // starts a new request.
                    if (auditResultFuture.isDone()) {
                        try {
                            previousResult = auditResultFuture.get();
                        } catch (Exception e) {
                            Logger.debug("Error getting the result - " + e);
                            previousResult = null;
                        }
                    }
                    // Reuse needs a successful earlier result that is also within its cooldown.
                    // Any other case, including an earlier no fill, clears the future so that the
                    // request runs again.
                    if (previousResult != null && previousResult.hasSuccessfulResult()) {
                        String message = String.format(Locale.ENGLISH,
                                "Placement %d for ad type %s has been requested before and has a fill.\n|Checking for cooldown period...",
                                Integer.valueOf(id), placementAdType);
                        Logger.debug(message);
                        // Reuse the previous fill while its cooldown period is still running
                        if (previousResult.isInCooldown(System.currentTimeMillis())) {
                            Logger.debug("Cooldown period is still valid - returning existing fill.");
                            TestSuiteAnalytics reporter = f;
                            // Age of the reused fill. A last fill at 10000 ms checked at 70000 ms
                            // gives 60000.
                            long age = System.currentTimeMillis() - previousResult.getLastFillTime();
                            AnalyticsEvent event = reporter.addAutoRequestingFlag(
                                    reporter.eventFactory.create(AnalyticsEventType.FILL_COOLDOWN), previousResult.getAdType(),
                                    previousResult.getPlacementId());
                            TestSuiteAnalytics.fillFromFillResult(event, previousResult);
                            event.extraData.put("age", Long.valueOf(age));
                            // fill_cooldown_time comes from the ad unit's adFormat, with 120 when
                            // the key is absent. It is read as a Number, narrowed to int, then
                            // boxed as Long for the event.
                            Long fillCooldownTime = (long) ((Number) previousResult.getAdUnit().adFormat
                                    .get$fairbid_sdk_release("fill_cooldown_time", Integer.valueOf(120))).intValue();
                            event.extraData.put("fill_cooldown_time", fillCooldownTime);
                            event.privacy = reporter.privacyParamsFactory.createConsentState();
                            EventTracker.dispatch(reporter.blockingEventSender, event, "event", event, false);
                        } else {
                            Logger.debug("Cooldown period has expired - proceeding with the request.");
                            // The cooldown is over, so this placement's entry in j is removed and
                            // auditResultFuture is set to null, which lets execution continue to a
                            // fresh request.
                            j.timestamps.remove(Integer.valueOf(id));
                            auditResultFuture = null;
                        }
                    } else {
                        auditResultFuture = null;
                    }
                }
                // Non-null only when an earlier fill is being reused. In that case nothing below
                // runs: no exchange start, no onRequestStarted callback and no network fetches.
                if (auditResultFuture != null) {
                    return auditResultFuture;
                }
            }
            // The exchange fallback starts before any network work, so it can be loading while the
            // waterfall and non-traditional fetches run. The callback then receives the placement
            // id.
            q.start();
            onRequestStarted.apply(id);
            Iterable networkModels = b.networkModels;
            Map<AdNetworkType, List<Object>> networksGroupedByType = new LinkedHashMap<>();
            // The LinkedHashMap keeps the buckets in the order their types first appear, and each
            // bucket keeps the order of the ad unit's networkModels.
            for (Object item : networkModels) {
                NetworkModel model = (NetworkModel) item;
                AdNetworkType networkType;
                if (model.isProgrammatic()) {
                    // Programmatic models count as PROGRAMMATIC only when the pool returns a
                    // ProgrammaticNetworkAdapter for their name; any other adapter, or none, puts
                    // them in UNSUPPORTED_PROGRAMMATIC.
                    if (g.getAdapter(model.getName(), false) instanceof ProgrammaticNetworkAdapter) {
                        networkType = AdNetworkType.PROGRAMMATIC;
                    } else {
                        Logger.debug("Programmatic implementation for \"" + model.getName()
                                + "\" missing - filtering it from the programmatic bucket...");
                        networkType = AdNetworkType.UNSUPPORTED_PROGRAMMATIC;
                    }
                } else if (model.networkType == 4) {
                    networkType = AdNetworkType.NON_TRADITIONAL;
                } else {
                    networkType = AdNetworkType.TRADITIONAL;
                }
                List<Object> group = networksGroupedByType.get(networkType);
                if (group == null) {
                    group = new ArrayList<>();
                    networksGroupedByType.put(networkType, group);
                }
                group.add(item);
            }
            List traditionalNetworks = networksGroupedByType.get(AdNetworkType.TRADITIONAL);
            // tta is read from adFormat with 60 as the default, then multiplied by 1000 for the
            // audit timeout, so the default becomes 60000.
            int auditTimeout = ((Number) b.adFormat.get$fairbid_sdk_release("tta",
                    Integer.valueOf(60))).intValue() * 1000;
            // A missing TRADITIONAL bucket becomes an empty list, so the mediator is still built
            // even when there are no traditional networks.
            List waterfallNetworks = traditionalNetworks == null ? CollectionsKt.emptyList() : traditionalNetworks;
            WaterfallMediator.Builder waterfallBuilder = new WaterfallMediator.Builder(a, g, h, this.n_3,
                    waterfallNetworks, f, this.p);
            waterfallBuilder.auditTimeout = auditTimeout;
            waterfallBuilder.mediationRequest = this.d_3;
            waterfallBuilder.clock = this.e_3;
            WaterfallMediator waterfall = new WaterfallMediator(waterfallBuilder);
            List nonTraditionalGroup = networksGroupedByType.get(AdNetworkType.NON_TRADITIONAL);
            List nonTraditionalNetworks = nonTraditionalGroup == null ? CollectionsKt.emptyList() : nonTraditionalGroup;
            NonTraditionalNetworksRequest nonTraditionalRequest = new NonTraditionalNetworksRequest(this.d_3, a,
                    nonTraditionalNetworks, g, h, this.n_3, this.p, f,
                    this.e_3, this.i);
            Logger.debug(() -> a(this, waterfall, networksGroupedByType));
            // The non-traditional fetches are started before the waterfall audit begins, and their
            // results are only gathered once the audit listener runs.
            nonTraditionalRequest.start();
            if (waterfall.mediationRequest.isFastFirstRequest()) {
                // Fast first requests skip the waterfall audit entirely
                TestSuiteAnalytics reporter = (TestSuiteAnalytics) waterfall.eventLogger;
                MediationRequest mediationRequest = waterfall.mediationRequest;
                int adUnitId = waterfall.placement.getDefaultAdUnit().priority;
                AnalyticsEvent event = reporter.eventFactory.create(AnalyticsEventType.WATERFALL_AUDIT_SKIPPED);
                Constants.AdType requestAdType;
                Constants.AdType type = requestAdType = mediationRequest.getAdType();
                AnalyticsEvent auditEvent = CachedAdFactory.createCachedAd(requestAdType, "mediationRequest.adType",
                        mediationRequest, reporter, event, type);
                auditEvent.params = TestSuiteAnalytics.createRequestInfo(mediationRequest);
                auditEvent.adInstance = new AdUnitIdParams(adUnitId);
                auditEvent.privacy = reporter.privacyParamsFactory.createConsentState();
                EventTracker.dispatch(reporter.blockingEventSender, auditEvent, "event", auditEvent, false);
                // The audit future completes at once with an empty list, so the winner then comes
                // only from non-traditional results.
                waterfall.resultFuture.set(new ArrayList<>(0));
            } else {
                // Normal path: a WATERFALL_AUDIT_STARTED event is sent, event bus receivers are
                // told about the placement, and the first entry is fetched.
                TestSuiteAnalytics reporter = (TestSuiteAnalytics) waterfall.eventLogger;
                MediationRequest mediationRequest = waterfall.mediationRequest;
                int adUnitId = waterfall.placement.getDefaultAdUnit().priority;
                AnalyticsEvent event = reporter.eventFactory.create(AnalyticsEventType.WATERFALL_AUDIT_STARTED);
                Constants.AdType requestAdType;
                Constants.AdType type = requestAdType = mediationRequest.getAdType();
                AnalyticsEvent auditEvent = CachedAdFactory.createCachedAd(requestAdType, "mediationRequest.adType",
                        mediationRequest, reporter, event, type);
                auditEvent.params = TestSuiteAnalytics.createRequestInfo(mediationRequest);
                auditEvent.adInstance = new AdUnitIdParams(adUnitId);
                auditEvent.privacy = reporter.privacyParamsFactory.createConsentState();
                EventSendingQueue eventSender = reporter.blockingEventSender;
                eventSender.send(auditEvent, false);
                // The message carries the placement id as its obj and is posted only when EventBus
                // reports receivers for that code.
                if (EventBus.hasReceivers(20)) {
                    Handler eventBusMainThread = EventBus.eventBusMainThread;
                    Message message = eventBusMainThread.obtainMessage(20);
                    message.obj = waterfall.placement.getId();
                    eventBusMainThread.sendMessage(message);
                }
                // The audit timeout is scheduled before the first entry is fetched. With no
                // entries the audit is completed right away, and receivers get a NO_FILL outcome
                // in arg1's message along with the placement id.
                if (waterfall.entryIterator.hasNext()) {
                    waterfall.scheduleAuditTimeout();
                    waterfall.fetchEntry(waterfall.entryIterator.next(), false);
                } else {
                    waterfall.completeAudit();
                    WaterfallMediator.AuditOutcome noFill = WaterfallMediator.AuditOutcome.NO_FILL;
                    if (EventBus.hasReceivers(17)) {
                        Handler eventBusMainThread = EventBus.eventBusMainThread;
                        Message message = eventBusMainThread.obtainMessage(17);
                        message.arg1 = waterfall.placement.getId();
                        message.obj = noFill;
                        eventBusMainThread.sendMessage(message);
                    }
                }
            }
            // This listener carries the buckets, the start time and the caller's future into the
            // merge stage once the waterfall's result future completes.
            SettableFuture<List<NetworkResult>> waterfallAuditFuture = waterfall.resultFuture;
            SettableFuture.Listener auditListener = (SettableFuture.Listener<List>) (waterfallResults,
                    auditError) -> a(this, nonTraditionalRequest, requestStartTime, networksGroupedByType, future,
                            waterfallResults, auditError);
            waterfallAuditFuture.addListener(auditListener, this.i);
        } else {
            // Ineligible requests complete immediately with a result that holds only the
            // placement, the ad unit, the request and the two timestamps, so the start and fill
            // times are nearly equal.
            long fillTime = System.currentTimeMillis();
            future.set(new MediationAdRequest(a, b, this.d_3, requestStartTime, fillTime, null, null, null, null, null,
                    2016));
        }
        return future;
    }

    /**
     * Analytics listener for the caller's future. It does nothing when the future completed
     * without a result. Otherwise it sends AD_REQUEST_FILL or AD_REQUEST_NO_FILL with latency,
     * tta, the close timing and the fallback details, then logs the debug box.
     */
    public static final void a(jd self, PlacementRequestResult placementRequestResult, Throwable error) {
        if (placementRequestResult != null) {
            if (placementRequestResult.hasSuccessfulResult()) {
                TestSuiteAnalytics reporter = self.f;
                long now = System.currentTimeMillis();
                // Latency is measured from the mediation request's own start time. Started at 1000
                // ms and finished at 1850 ms gives 850.
                long latency = now - placementRequestResult.getMediationRequest().getTimeStartedAt();
                AnalyticsEvent event = reporter.addAutoRequestingFlag(
                        reporter.eventFactory.create(AnalyticsEventType.AD_REQUEST_FILL), placementRequestResult.getAdType(),
                        placementRequestResult.getPlacementId());
                TestSuiteAnalytics.fillFromFillResult(event, placementRequestResult);
                event.responseHeaders =
                        TestSuiteAnalytics.extractAuctionHeaders(placementRequestResult.getAuctionData());
                event.privacy = reporter.privacyParamsFactory.createConsentState();
                event.extraData.put("latency", Long.valueOf(latency));
                Integer tta = ((Number) placementRequestResult.getAdUnit().adFormat
                        .get$fairbid_sdk_release("tta", Integer.valueOf(60))).intValue();
                event.extraData.put("tta", tta);
                // Banners get no time_since_ad_closed. For other types the stored close time is
                // removed as it is read, so each close is reported by one event only. Closed at
                // 5000 ms and filled at 8000 ms gives 3000.
                if (placementRequestResult.getAdType() != Constants.AdType.BANNER) {
                    ClockedCache closeTracker = reporter.fullscreenCloseTracker;
                    int placementId = placementRequestResult.getPlacementId();
                    Long closedAt = (Long) closeTracker.timestamps.remove(Integer.valueOf(placementId));
                    // -123 marks an ad that is considered closed right now
                    Long timeSinceAdClosed = closedAt == null ? null
                            : closedAt.longValue() == -123L ? Long.valueOf(0L)
                            : Long.valueOf(now - closedAt.longValue());
                    event.extraData.put("time_since_ad_closed", timeSinceAdClosed);
                }
                Boolean fastFirstRequest = placementRequestResult.getMediationRequest().isFastFirstRequest();
                event.extraData.put("fast_first_request", fastFirstRequest);
                PlacementRequestResult.FallbackInfo resultSource = placementRequestResult.getResultState();
                // Fill events add ecpm and the fallback keys only when a result state exists, so a
                // fill without one leaves these keys out altogether.
                if (resultSource != null) {
                    Double ecpm = TestSuiteAnalytics.getPricingValueOrNull(placementRequestResult.getNetworkResult());
                    event.extraData.put("ecpm", ecpm);
                    Boolean fallback = resultSource.fallback;
                    event.extraData.put("fallback", fallback);
                    String fallbackName = resultSource.name;
                    event.extraData.put("fallback_name", fallbackName);
                    AuctionSource reason = resultSource.source;
                    String fallbackReason = reason != null ? reason.value : null;
                    event.extraData.put("fallback_reason", fallbackReason);
                }
                EventTracker.dispatch(reporter.blockingEventSender, event, "event", event, false);
            } else {
                // No-fill events carry no response headers or ecpm, but they do carry fallback
                // keys, which are filled from the pending state when there is no result state.
                TestSuiteAnalytics reporter = self.f;
                long now = System.currentTimeMillis();
                long latency = now - placementRequestResult.getMediationRequest().getTimeStartedAt();
                AnalyticsEvent event = reporter.addAutoRequestingFlag(
                        reporter.eventFactory.create(AnalyticsEventType.AD_REQUEST_NO_FILL), placementRequestResult.getAdType(),
                        placementRequestResult.getPlacementId());
                TestSuiteAnalytics.fillFromFillResult(event, placementRequestResult);
                event.privacy = reporter.privacyParamsFactory.createConsentState();
                event.extraData.put("latency", Long.valueOf(latency));
                Integer tta = ((Number) placementRequestResult.getAdUnit().adFormat
                        .get$fairbid_sdk_release("tta", Integer.valueOf(60))).intValue();
                event.extraData.put("tta", tta);
                if (placementRequestResult.getAdType() != Constants.AdType.BANNER) {
                    ClockedCache closeTracker = reporter.fullscreenCloseTracker;
                    int placementId = placementRequestResult.getPlacementId();
                    Long closedAt = (Long) closeTracker.timestamps.remove(Integer.valueOf(placementId));
                    Long timeSinceAdClosed = closedAt == null ? null
                            : closedAt.longValue() == -123L ? Long.valueOf(0L)
                            : Long.valueOf(now - closedAt.longValue());
                    event.extraData.put("time_since_ad_closed", timeSinceAdClosed);
                }
                Boolean fastFirstRequest = placementRequestResult.getMediationRequest().isFastFirstRequest();
                event.extraData.put("fast_first_request", fastFirstRequest);
                PlacementRequestResult.FallbackInfo resultSource = placementRequestResult.getResultState();
                // No-fill events try the alternative source getPendingState(). When neither source exists,
                // fallback is reported as false and name and reason as null.
                if (resultSource == null) {
                    resultSource = placementRequestResult.getPendingState();
                }
                // With no state at all, fallback is reported as false rather than null, while the
                // name and the reason are null.
                Boolean fallback = resultSource != null ? resultSource.fallback : false;
                event.extraData.put("fallback", fallback);
                String fallbackName = resultSource != null ? resultSource.name : null;
                event.extraData.put("fallback_name", fallbackName);
                AuctionSource reason;
                String fallbackReason;
                if (resultSource != null && (reason = resultSource.source) != null) {
                    fallbackReason = reason.value;
                } else {
                    fallbackReason = null;
                }
                event.extraData.put("fallback_reason", fallbackReason);
                EventTracker.dispatch(reporter.blockingEventSender, event, "event", event, false);
            }
            Logger.debug(() -> a(placementRequestResult));
        }
    }

    /**
     * Builds the pre-audit debug box: each waterfall entry with its instance id, pricing value
     * and, when requested, its fetch result, then the non-traditional and programmatic bucket
     * listings, then the marketplace URL line. Missing buckets are passed on as null.
     */
    public static final String a(jd self, WaterfallMediator waterfall, Map networksGroupedByType) {
        Placement placement = self.a;
        AdUnitConfig adUnit = self.b;
        List nonTraditionalNetworks = (List) networksGroupedByType.get(AdNetworkType.NON_TRADITIONAL);
        List programmaticNetworks = (List) networksGroupedByType.get(AdNetworkType.PROGRAMMATIC);
        String header = "Requested placement - " + placement.getName() + " (id: " + placement.getId()
                + ") with ad type - " + placement.getAdType();
        StringBuilder builder = new StringBuilder().append(DebugInfo.requestTree(waterfall.mediationRequest).render())
                .append("\n            |\n            |");
        List networkNodes;
        // When the mediator has no entries, a single "None" child is shown.
        if (waterfall.entries.isEmpty()) {
            networkNodes = CollectionsKt.listOf(new DebugInfo.TreeNode("None", CollectionsKt.emptyList()));
        } else {
            ArrayList traditionalNetworks = waterfall.entries;
            ArrayList nodes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable) traditionalNetworks, 10));
            for (WaterfallEntry network : (ArrayList<WaterfallEntry>) traditionalNetworks) {
                ArrayList details = new ArrayList<>(3);
                details.add(new DebugInfo.TreeNode("instance id: " + network.networkModel.getInstanceId(),
                        CollectionsKt.emptyList()));
                details.add(new DebugInfo.TreeNode("pricing value: " + network.networkModel.pricingValue,
                        CollectionsKt.emptyList()));
                // Networks that were never requested get no fetch result line
                boolean notYetRequested = false;
                if (!network.result.isSuccess()) {
                    FetchFailure fetchFailure = network.result.getFetchFailure();
                    notYetRequested = (fetchFailure != null ? fetchFailure.getErrorType() : null)
                            == RequestFailure.NOT_YET_REQUESTED;
                }
                if (!notYetRequested) {
                    // The fetch result line reads "Fill" on success and the failure's string form
                    // otherwise.
                    String fetchResult = network.result.isSuccess() ? "Fill"
                            : String.valueOf(network.result.getFetchFailure());
                    details.add(new DebugInfo.TreeNode("fetch result: ".concat(fetchResult),
                            CollectionsKt.emptyList()));
                }
                nodes.add(new DebugInfo.TreeNode("Network name: " + network.networkModel.getName(), details));
            }
            networkNodes = nodes;
        }
        // The programmatic listing differs from the non-traditional one only in the boolean passed
        // to the formatter, which is true here.
        StringBuilder networksText = builder.append(new DebugInfo.TreeNode("Waterfall Mediation Networks",
                networkNodes).render())
                .append("\n            |").append(NetworkReportFormatter.formatNetworkList("Non traditional Networks",
                        nonTraditionalNetworks, false))
                .append("\n            |").append(NetworkReportFormatter.formatNetworkList("Programmatic Networks",
                        programmaticNetworks, true))
                .append("\n            |\n            |");
        StringBuilder urlBuilder = new StringBuilder("Fyber Marketplace URL:\n\t");
        if (!Objects.equals(adUnit, AdUnitConfig.DEFAULT)) {
            urlBuilder.append(adUnit.mediationName);
        } else {
            urlBuilder.append("No URL found");
        }
        String marketplaceUrl = urlBuilder.toString();
        // The box starts with a space and one newline, whereas the other two debug renderers start
        // with two newlines.
        return " \n" + DebugInfo.renderBox(header, StringsKt.trimMargin(networksText.append(marketplaceUrl).toString(),
                "|"));
    }

    /**
     * Runs after the waterfall audit. It builds the audit result, then starts the auction. With an
     * empty marketplace URL it uses an already finished TimestampedEntry result instead.
     */
    public static final void a(jd self, NonTraditionalNetworksRequest nonTraditionalRequest, long requestStartTime,
            Map networksGroupedByType,
            SettableFuture placementRequestFuture, List waterfallResults, Throwable error) {
        // The audit result is built first, and building it also gathers the non-traditional fetch
        // results, so both the auction and the final stage see the merged, CPM-sorted list.
        WaterfallAuditResult waterfallAuditResult = self.a(nonTraditionalRequest, waterfallResults, requestStartTime,
                error);
        List programmaticNetworks = (List) networksGroupedByType.get(AdNetworkType.PROGRAMMATIC);
        UserSessionTracker userSessionTracker = self.o_3;
        com.fyber.fairbid.internal.TrackingIDsUtils trackingIDsUtils = self.l;
        PrivacyStore privacyStore = self.m_3;
        SettableFuture auctionFuture;
        // mediationName serves as the auction URL, so when it is empty the auction is skipped and
        // the next stage receives a TimestampedEntry.
        if (self.b.mediationName.length() == 0) {
            Logger.debug("PlacementRequest - Cannot run auction - returning mediation result right away");
            long now = System.currentTimeMillis();
            auctionFuture = SettableFuture.create();
            auctionFuture.set(new TimestampedEntry(now, now));
        } else {
            MediationRequest mediationRequest = self.d_3;
            SettableFuture auctionResponseFuture = SettableFuture.create();
            // A missing PROGRAMMATIC bucket becomes an empty list, and the unsupported
            // programmatic bucket is never passed to the auction.
            AuctionRequest auctionAgent = new AuctionRequest(mediationRequest,
                    programmaticNetworks == null ? CollectionsKt.emptyList() : programmaticNetworks, self.a, self.b,
                    self.c_3.getExchangeData(), self.g, self.i, self.e_3, self.k, self.f, false, false, null,
                    auctionResponseFuture);
            Logger.debug("PlacementRequest - AuctionAgent (" + auctionAgent + ")  created for placement - "
                    + self.a.getName() + "(id: " + self.a.getId() + ")");
            CacheProvider sdkConfiguration = self.c_3.getSdkConfiguration();
            BaseNetworkInstance adTypeConfig = com.fyber.fairbid.internal.AdTypeConfigs.forAdType(self.a.getAdType(),
                    sdkConfiguration);
            AdUnitConfig adUnit = self.b;
            // auction_request_timeout comes from adFormat with 5 as the default, and
            // disable_marketplace from the ad type config with false as the default. The audit
            // result and the child flag go along with the request.
            auctionFuture = auctionAgent.start(adUnit.mediationName,
                    ((Number) adUnit.adFormat.get$fairbid_sdk_release("auction_request_timeout",
                            Integer.valueOf(5))).intValue(),
                    waterfallAuditResult,
                    adTypeConfig.get$fairbid_sdk_release("disable_marketplace", Boolean.FALSE).booleanValue(),
                    userSessionTracker, trackingIDsUtils, privacyStore, UserInfo.isChild());
        }
        // The next stage needs the audit result both for the TMN winner and later for the
        // fallbacks.
        SettableFuture.Listener listener = (SettableFuture.Listener<TimedAd>) (auctionResult, auctionError) -> a(self,
                waterfallAuditResult, requestStartTime, placementRequestFuture, auctionResult, auctionError);
        auctionFuture.addListener(listener, self.i);
    }

    /**
     * Turns the auction result into a network result future according to its type. A
     * TrackedAuction hands over the waterfall winner, or fails with NoWaterfallNetworkError when
     * there is none. MarketplaceAuction and AuctionSuccess responses are loaded through
     * AuctionResultProcessor. When disable_marketplace is set for the ad type, an AuctionSuccess
     * instead fails with MarketplaceDisabledError after an AUCTION_FAILURE_MARKETPLACE_DISABLED
     * event. TimedNetworkResult, TimestampedEntry and anything else, including null, end in a
     * failure.
     */
    public static final void a(jd self, WaterfallAuditResult waterfallAuditResult, long requestStartTime,
            SettableFuture placementRequestFuture, TimedAd auctionResult, Throwable error) {
        SettableFuture<NetworkResult> resultFuture;
        // Each branch yields a future of NetworkResult, and a single listener at the end handles
        // all of them alike.
        if (auctionResult instanceof TrackedAuction) {
            resultFuture = SettableFuture.create();
            NetworkResult mediationWinner = waterfallAuditResult.winner;
            if (mediationWinner != null) {
                resultFuture.set(mediationWinner);
            } else {
                resultFuture.setException(new AuctionErrors.NoWaterfallNetworkError());
            }
        } else if (auctionResult instanceof MarketplaceAuction) {
            MarketplaceAuction exchangeResponse = (MarketplaceAuction) auctionResult;
            // Exchange responses and programmatic responses use the same processor setup,
            // differing only in their log formatter and in which process method is called.
            resultFuture = new AuctionResultProcessor(self.a, self.b, self.d_3, self.g, self.n_3, self.p, self.f,
                    self.e_3,
                    self.i, false, new PrefixedLogger("AuctionAgent", self,
                            new AdInstanceLogFormatter(self))).processExchangeResponse(exchangeResponse);
        } else if (auctionResult instanceof AuctionSuccess) {
            AuctionSuccess auctionResponse = (AuctionSuccess) auctionResult;
            CacheProvider sdkConfiguration = self.c_3.getSdkConfiguration();
            // disable_marketplace is read again here, from the current SDK configuration, when the
            // response arrives.
            if (com.fyber.fairbid.internal.AdTypeConfigs.forAdType(self.a.getAdType(), sdkConfiguration)
                    .get$fairbid_sdk_release("disable_marketplace", Boolean.FALSE).booleanValue()) {
                TestSuiteAnalytics reporter = self.f;
                Placement placement = self.a;
                AdUnitConfig adUnit = self.b;
                MediationRequest mediationRequest = self.d_3;
                AnalyticsEvent event = reporter.addAutoRequestingFlag(
                        reporter.eventFactory.create(AnalyticsEventType.AUCTION_FAILURE_MARKETPLACE_DISABLED), placement.getAdType(),
                        placement.getId());
                event.params = TestSuiteAnalytics.createRequestInfo(mediationRequest);
                event.adInstance = new AdUnitIdParams(adUnit.priority);
                event.privacy = reporter.privacyParamsFactory.createConsentState();
                EventSendingQueue eventSender = reporter.blockingEventSender;
                eventSender.send(event, false);
                resultFuture = SettableFuture.create();
                resultFuture.setException(new AuctionErrors.MarketplaceDisabledError());
            } else {
                resultFuture = new AuctionResultProcessor(self.a, self.b, self.d_3, self.g, self.n_3, self.p, self.f,
                        self.e_3,
                        self.i, false, new PrefixedLogger("AuctionAgent", self,
                                new LogPrefixFormatter2(self))).processProgrammaticResponse(auctionResponse);
            }
        } else if (auctionResult instanceof TimedNetworkResult) {
            resultFuture = SettableFuture.create();
            resultFuture.setException(new AuctionErrors.AuctionNoFillError());
        } else if (auctionResult instanceof TimestampedEntry) {
            resultFuture = SettableFuture.create();
            resultFuture.setException(
                    new AuctionErrors.RequestError(new Exception("No auction run - there was no url")));
        } else {
            // This branch also covers a null auction result. The error's localized message, or
            // "Unknown error", is logged only when an error exists; with no error, a new
            // RequestError is set instead.
            resultFuture = SettableFuture.create();
            String message = "Unknown error";
            Throwable failure;
            if (error != null) {
                String localizedMessage = error.getLocalizedMessage();
                if (localizedMessage != null) {
                    message = localizedMessage;
                }
                Logger.debug("PlacementRequest - Auction failed - ".concat(message));
                failure = error;
            } else {
                failure = new AuctionErrors.RequestError(new Exception("Unknown error"));
            }
            resultFuture.setException(failure);
        }
        // The auction result goes along so that the final stage can tell TMN responses apart and
        // store the result in the placement result.
        SettableFuture.Listener listener = (SettableFuture.Listener<NetworkResult>) (networkResult, fetchError) -> a(
                self, requestStartTime, waterfallAuditResult, auctionResult, placementRequestFuture, networkResult,
                fetchError);
        resultFuture.addListener(listener, self.i);
    }

    /**
     * Final stage: a successful network result wins directly, then a TMN waterfall winner. Test
     * suite requests get a result without a winner. All others go through the fallback walk, and
     * the outcome is bound into the caller's future.
     */
    public static final void a(jd self, long requestStartTime, WaterfallAuditResult waterfallAuditResult,
            TimedAd auctionResult, SettableFuture placementRequestFuture, NetworkResult networkResult,
                    Throwable error) {
        // Used as the fill time on the direct paths, whereas fallback results use the check time
        // that the walk returns.
        long fillTime = System.currentTimeMillis();
        PlacementRequestResult.FallbackInfo.AvailableState exchangeSource = null;
        MediationAdRequest placementResult;
        if (networkResult != null && networkResult.getFetchResult().isSuccess()) {
            // TrackedAuction (TMN) results mark the source with EmptyState, and any other successful
            // result uses CachedState.
            PlacementRequestResult.FallbackInfo resultSource = auctionResult instanceof TrackedAuction
                    ? new PlacementRequestResult.FallbackInfo.EmptyState() : new PlacementRequestResult.FallbackInfo.CachedState();
            placementResult = new MediationAdRequest(self.a, self.b, self.d_3, requestStartTime, fillTime,
                    waterfallAuditResult,
                    auctionResult, self.q, networkResult, resultSource, 1024);
        } else if (auctionResult instanceof TrackedAuction) {
            // Reached when the network future failed for a TMN response. The previous stage fails
            // it only when the audit has no winner, which leads to the log branch.
            NetworkResult mediationWinner = waterfallAuditResult.winner;
            if (mediationWinner != null) {
                PlacementRequestResult.FallbackInfo resultSource = new PlacementRequestResult.FallbackInfo.EmptyState();
                placementResult = new MediationAdRequest(self.a, self.b, self.d_3, requestStartTime, fillTime,
                        waterfallAuditResult,
                        auctionResult, self.q, mediationWinner, resultSource, 1024);
            } else {
                Logger.debug("PlacementRequest - The auction returned a TMN fill but there's none available");
                placementResult = null;
            }
        } else {
            placementResult = null;
        }
        SettableFuture resultFuture;
        if (placementResult != null) {
            resultFuture = SettableFuture.create();
            resultFuture.set(placementResult);
        } else if (self.d_3.isTestSuiteRequest()) {
            // Test suite requests never try fallbacks, so they complete with a result that has no
            // winner and no source.
            resultFuture = SettableFuture.create();
            resultFuture.set(new MediationAdRequest(self.a, self.b, self.d_3, requestStartTime, fillTime,
                    waterfallAuditResult,
                    auctionResult, self.q, null, null, 1792));
        } else {
            Throwable failure;
            // A failed network result is turned into a load error built from its own failure
            // message; otherwise the listener's error is used as it is.
            if (networkResult != null) {
                NetworkResult failedResult;
                if (!networkResult.getFetchResult().isSuccess()) {
                    failedResult = networkResult;
                } else {
                    failedResult = null;
                }
                if (failedResult != null) {
                    // A failed network result becomes an ExchangeLoadError when its model is of the
                    // exchange type (3) and a ProgrammaticLoadError otherwise. Either carries the
                    // fetch failure message, or "Unknown error" when there is none.
                    int networkKind = failedResult.getNetworkModel().networkType;
                    String message = "Unknown error";
                    if (networkKind == 3) {
                        FetchFailure fetchFailure = failedResult.getFetchResult().getFetchFailure();
                        if (fetchFailure != null) {
                            String failureMessage = fetchFailure.getMessage();
                            if (failureMessage != null) {
                                message = failureMessage;
                            }
                        }
                        failure = new AuctionErrors.ExchangeLoadError(message);
                    } else {
                        FetchFailure fetchFailure = failedResult.getFetchResult().getFetchFailure();
                        if (fetchFailure != null) {
                            String failureMessage = fetchFailure.getMessage();
                            if (failureMessage != null) {
                                message = failureMessage;
                            }
                        }
                        failure = new AuctionErrors.ProgrammaticLoadError(message);
                    }
                } else {
                    failure = error;
                }
            } else {
                failure = error;
            }
            AdUnitData exchangeFallback = self.q;
            // The converted error's source is handed to the fallback walk as the reason recorded
            // in the Failed and Available states.
            AuctionErrors.AuctionError requestError = AuctionErrors.fromThrowable(failure);
            resultFuture = SettableFuture.create();
            Constants.AdType adType = self.a.getAdType();
            AdUnitConfig adUnit = self.b;
            // Order in which the fallbacks are tried, depending on the ad unit's fallback strategy
            Iterable fallbackOrder;
            // Banners only ever fall back to the waterfall, whatever the ad unit's strategy.
            if (adType == Constants.AdType.BANNER) {
                fallbackOrder = CollectionsKt.listOf(FallbackMode.WATERFALL);
            } else {
                // The branch is picked by the ordinal of adUnit.fallbackStrategy, so the declaration order of
                // that enum matters. Ordinal 0 gives waterfall then exchange, and ordinal 1 gives
                // exchange then waterfall. Ordinal 3 compares prices. Any other ordinal gives no
                // fallback at all.
                int ordinal = adUnit.fallbackStrategy.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 3) {
                            fallbackOrder = CollectionsKt.emptyList();
                        } else {
                            // The exchange goes first when its price is at least the winner's
                            // pricing value, with no winner counting as 0.0. Prices 2.5 and 1.8
                            // give exchange first, 1.8 and 2.5 give waterfall first, and a tie
                            // favours the exchange.
                            Number fallbackPrice = exchangeFallback.getPrice();
                            if (fallbackPrice != null) {
                                double price = fallbackPrice.doubleValue();
                                NetworkResult mediationWinner = waterfallAuditResult.winner;
                                if (price - (mediationWinner != null ? mediationWinner.getPricingValue() : 0.0) >= 0.0) {
                                    fallbackOrder = CollectionsKt.listOf(FallbackMode.EXCHANGE, FallbackMode.WATERFALL);
                                } else {
                                    fallbackOrder = CollectionsKt.listOf(FallbackMode.WATERFALL, FallbackMode.EXCHANGE);
                                }
                                if (fallbackOrder == null) {
                                    fallbackOrder = CollectionsKt.listOf(FallbackMode.WATERFALL);
                                }
                            } else {
                                // With no exchange price known, only the waterfall is tried.
                                fallbackOrder = CollectionsKt.listOf(FallbackMode.WATERFALL);
                            }
                        }
                    } else {
                        fallbackOrder = CollectionsKt.listOf(FallbackMode.EXCHANGE, FallbackMode.WATERFALL);
                    }
                } else {
                    fallbackOrder = CollectionsKt.listOf(FallbackMode.WATERFALL, FallbackMode.EXCHANGE);
                }
            }
            // Builds a renamed copy of the order in which any WATERFALL after the first position
            // becomes WATERFALL_AFTER_EXCHANGE, so [EXCHANGE, WATERFALL] becomes [EXCHANGE,
            // WATERFALL_AFTER_EXCHANGE] and [WATERFALL, EXCHANGE] stays unchanged.
            ArrayList fallbackModes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(fallbackOrder, 10));
            int index = 0;
            for (Object item : fallbackOrder) {
                int nextIndex = index + 1;
                FallbackMode mode = (FallbackMode) item;
                if (index > 0 && mode == FallbackMode.WATERFALL) {
                    mode = FallbackMode.WATERFALL_AFTER_EXCHANGE;
                }
                fallbackModes.add(mode);
                index = nextIndex;
            }
            // Fields: a is the check time used as the fill time, b the winner or null, c the
            // source or null.
            a_2 fallbackCheck = self.a(fallbackModes, waterfallAuditResult, exchangeFallback, requestError.source);
            // The state is read after the walk, which may have called load on q, so it reflects
            // any exchange attempt made during the walk.
            boolean exchangeNotLoaded = self.q.getState() == AdUnitData.State.NOT_LOADED;
            // When the exchange was an option, is still not loaded and nothing won, the result
            // gets an AvailableState with AUCTION as its extra source.
            if (fallbackModes.contains(FallbackMode.EXCHANGE) && exchangeNotLoaded && fallbackCheck.b == null) {
                AuctionSource reason = AuctionSource.AUCTION;
                exchangeSource = new PlacementRequestResult.FallbackInfo.AvailableState(reason);
            }
            resultFuture.set(new MediationAdRequest(self.a, self.b, self.d_3, requestStartTime, fallbackCheck.a,
                    waterfallAuditResult,
                    auctionResult, self.q, fallbackCheck.b, fallbackCheck.c, exchangeSource));
        }
        // Copies resultFuture's outcome into the caller's future on executor i, which in turn
        // triggers the analytics listener added by the entry method.
        com.fyber.fairbid.common.concurrency.FutureUtils.bind(resultFuture, placementRequestFuture, self.i);
    }

    /**
     * Merges the waterfall results with the non-traditional results, sorts them by CPM, picks the
     * first successful one as the winner, and stamps the audit with the request start time and the
     * current time.
     */
    public final WaterfallAuditResult a(NonTraditionalNetworksRequest nonTraditionalRequest,
            List<NetworkResult> waterfallResults,
            long requestStartTime, Throwable error) {
        long auditEndTime = System.currentTimeMillis();
        // Collect the non traditional fetch results only once
        if (nonTraditionalRequest.cancelled.compareAndSet(false, true)) {
            ArrayList collectedResults = nonTraditionalRequest.results;
            LinkedHashMap pendingFetches = nonTraditionalRequest.instanceFetches;
            ArrayList networkResults = new ArrayList<>();
            for (Map.Entry entry : (Set<Map.Entry>) pendingFetches.entrySet()) {
                NetworkModel networkModel = (NetworkModel) entry.getKey();
                FetchRequest fetchState = (FetchRequest) entry.getValue();
                AdapterPool adapterPool = nonTraditionalRequest.adapterPool;
                String name = networkModel.getName();
                NetworkAdapter adapter;
                // The adapter lookup holds the pool's lock.
                synchronized (adapterPool) {
                    adapter = adapterPool.getAdapter(name, true);
                }
                NetworkAdapterBase nonTraditionalAdapter = (NetworkAdapterBase) adapter;
                NetworkResult result;
                if (nonTraditionalAdapter != null) {
                    long checkTime = System.currentTimeMillis();
                    Logger.debug("NonTraditionalNetworksRequest - checking fetch result for " + networkModel.getName()
                            + " instance id " + networkModel.getInstanceId());
                    // The default outcome is a TIMEOUT failure stamped now. It is replaced only by
                    // a finished fetch future whose get succeeds, so pending fetches count as
                    // timeouts.
                    long timeoutTime = System.currentTimeMillis();
                    FetchFailure timeoutFailure = FetchFailure.TIMEOUT;
                    Object fetchOutcome = new FetchResult(timeoutTime, timeoutFailure);
                    Future fetchFuture = fetchState.fetchResultFuture;
                    if (fetchFuture.isDone()) {
                        try {
                            fetchOutcome = fetchFuture.get();
                        } catch (Exception e) {
                            Logger.debug("NonTraditionalNetworksRequest - error when getting the fetch result - " + e);
                        }
                    }
                    FetchResult fetchResult = (FetchResult) fetchOutcome;
                    FetchFailure fetchFailure = fetchResult.getFetchFailure();
                    // Timeouts are reported with the time from fetchState.startTime until this check.
                    // Example: started at 1000 ms and checked at 4500 ms gives 3500.
                    if ((fetchFailure != null ? fetchFailure.getErrorType() : null) == RequestFailure.TIMEOUT) {
                        long elapsed = checkTime - fetchState.startTime;
                        nonTraditionalRequest.analyticsReporter.reportTpnFetchTimeout(nonTraditionalRequest.mediationRequest,
                                networkModel, elapsed, fetchState.allowStale);
                    }
                    // A null bid price gives a CPM of 0.0, which sorts such results last among
                    // non-negative CPMs.
                    Double cpm = nonTraditionalAdapter.getBidPrice(networkModel.adType, networkModel.getInstanceId());
                    double pricingValue = 0.0;
                    double cpmValue;
                    if (cpm != null) {
                        cpmValue = cpm;
                    } else {
                        cpmValue = 0.0;
                    }
                    // The bid floor becomes the pricing value, with 0.0 when the adapter returns
                    // null.
                    Double pricing = nonTraditionalAdapter.getBidFloor(networkModel.adType,
                            networkModel.getInstanceId());
                    if (pricing != null) {
                        pricingValue = pricing;
                    }
                    // The instance status is posted only when the fetch result maps to a
                    // completion status.
                    WaterfallMediator.EntryState requestOutcome = FetchResultMappingKt.toCompletionStatus(fetchResult);
                    if (requestOutcome != null) {
                        NonTraditionalNetworksRequest.postInstanceStatus(networkModel, requestOutcome,
                                Double.valueOf(pricingValue));
                    }
                    String requestId = nonTraditionalRequest.mediationRequest.getRequestId();
                    // predicted_ecpm and ecpm_override both hold the same CPM taken from the bid
                    // price.
                    result = new NetworkResult.Builder(fetchResult, networkModel, nonTraditionalAdapter, requestId)
                            .setPricingValue(pricingValue)
                            .setCpm(cpmValue)
                            .setExtraInstanceData(MapsKt.mapOf(TuplesKt.to("predicted_ecpm", Double.valueOf(cpmValue)),
                                    TuplesKt.to("ecpm_override", Double.valueOf(cpmValue))))
                            .setDemandSource(nonTraditionalAdapter.getMarketingName()).build();
                } else {
                    result = null;
                }
                // Instances whose adapter is missing from the pool produce no result and are left
                // out of the audit.
                if (result != null) {
                    networkResults.add(result);
                }
            }
            // Appended to the shared results list, which is read just below even on calls that
            // skip collection.
            CollectionsKt.addAll((Collection) collectedResults, (Iterable) networkResults);
        }
        ArrayList nonTraditionalResults = nonTraditionalRequest.results;
        // A null waterfall list counts as empty. sortedWith is stable, so for equal CPMs the
        // waterfall results stay ahead of the non-traditional ones.
        List sortedResults = CollectionsKt.sortedWith(
                (Iterable) CollectionsKt.plus(
                        (Collection) (waterfallResults == null ? CollectionsKt.emptyList() : waterfallResults),
                        (Iterable) nonTraditionalResults),
                (Comparator) new jd$c());
        NetworkResult winner = null;
        // The winner is the highest-CPM successful result: with CPMs 3.0 failed, 2.1 filled and
        // 1.5 filled, the winner is 2.1. If none succeeded, it stays null.
        for (Object item : sortedResults) {
            if (((NetworkResult) item).getFetchResult().isSuccess()) {
                winner = (NetworkResult) item;
                break;
            }
        }
        WaterfallAuditResult auditResult = new WaterfallAuditResult(a, b, this.d_3, winner, requestStartTime,
                auditEndTime, sortedResults);
        // Null waterfall results mean the audit future failed. The error is logged, but the audit
        // still goes ahead with the non-traditional results alone.
        if (waterfallResults == null) {
            Logger.error("PlacementRequest - Error while evaluating the networks within the waterfall", error);
        }
        Logger.debug(() -> a(auditResult));
        return auditResult;
    }

    /**
     * Walks the fallback modes in order and returns the first one that yields a winner. The branch
     * is picked by mode.ordinal(): 1 for the exchange, 0 or 2 for the waterfall variants, so the
     * declaration order of FallbackMode's constants matters. An empty or exhausted list returns a check with
     * no winner and no source. Recursion depth is bounded by the list size.
     */
    public final a_2 a(List<? extends FallbackMode> fallbackModes, WaterfallAuditResult waterfallAuditResult,
            AdUnitData exchangeFallback, AuctionSource reason) {
        // The head of the list is tried; when it yields nothing, the walk recurses on the rest.
        FallbackMode mode = CollectionsKt.firstOrNull(fallbackModes);
        b_2 fallback = null;
        if (mode != null) {
            int ordinal = mode.ordinal();
            if (ordinal == 1) {
                // Used only in the log text when the placement disallows the exchange fallback.
                boolean hasExchangeMarkup = exchangeFallback.hasFill();
                if (a.canFallbackToExchange()) {
                    // A non-null load result that did not fetch successfully counts as no
                    // fallback, and the walk moves on.
                    NetworkResult exchangeResult = exchangeFallback.load(d_3, new MarketplaceFetchAction(this, reason));
                    if (exchangeResult != null) {
                        if (!exchangeResult.getFetchResult().isSuccess()) {
                            exchangeResult = null;
                        }
                        if (exchangeResult != null) {
                            PlacementRequestResult.FallbackInfo.AvailableState resultSource =
                                    new PlacementRequestResult.FallbackInfo.AvailableState(reason);
                            fallback = new b_2(exchangeResult, resultSource);
                        }
                    }
                } else {
                    Logger.info("PlacementRequest - Exchange fallback - 'exchange_fallback' flag is false: "
                            .concat(hasExchangeMarkup ? "not using the exchange fallback markup"
                            : "no exchange fallback markup to be discarded"));
                }
            } else if (ordinal == 0 || ordinal == 2) {
                boolean canFallbackToMediation = a.canFallbackToMediation();
                if (canFallbackToMediation) {
                    NetworkResult mediationWinner = waterfallAuditResult.winner;
                    FetchResult fetchResult;
                    // The waterfall fallback reuses the audit winner, but only when its fetch
                    // result is non-null and successful.
                    boolean hasMediationFill = mediationWinner != null
                            && (fetchResult = mediationWinner.getFetchResult()) != null && fetchResult.isSuccess();
                    NetworkResult fallbackWinner;
                    if (hasMediationFill) {
                        Logger.info("PlacementRequest - Waterfall fallback - Falling back to mediation winner.");
                        fallbackWinner = waterfallAuditResult.winner;
                    } else {
                        Logger.info("PlacementRequest - Waterfall fallback - there is no TMN fill to fall back to");
                        fallbackWinner = null;
                    }
                    if (fallbackWinner != null) {
                        PlacementRequestResult.FallbackInfo resultSource;
                        // After an exchange attempt that is still not loaded or loading, the
                        // source is LoadingState; otherwise the source records the reason.
                        if (mode == FallbackMode.WATERFALL_AFTER_EXCHANGE
                                && (exchangeFallback.getState() == AdUnitData.State.NOT_LOADED
                                || exchangeFallback.getState() == AdUnitData.State.LOADING)) {
                            resultSource = new PlacementRequestResult.FallbackInfo.LoadingState();
                        } else {
                            resultSource = new PlacementRequestResult.FallbackInfo.FailedState(reason);
                        }
                        // Each successful waterfall fallback is reported with the winner's network
                        // model and the chosen source before it is returned.
                        f.reportAuctionFallback(fallbackWinner.getNetworkModel(), b, d_3, resultSource);
                        fallback = new b_2(fallbackWinner, resultSource);
                    }
                } else {
                    // When mediation fallback is disallowed, the winner is checked only to choose
                    // the log wording.
                    boolean hasMediationFill = false;
                    NetworkResult mediationWinner = waterfallAuditResult.winner;
                    if (mediationWinner != null) {
                        FetchResult fetchResult = mediationWinner.getFetchResult();
                        if (fetchResult != null && fetchResult.isSuccess()) {
                            hasMediationFill = true;
                        }
                    }
                    Logger.info("PlacementRequest - Waterfall fallback - 'mediation_fallback' flag is false: "
                            .concat(hasMediationFill ? "discarding TMN fill" : "no TMN fill to be discarded"));
                }
            }
            a_2 check;
            // A found fallback is stamped with the current time, and that time becomes the fill
            // time of the final result.
            if (fallback != null) {
                long now = System.currentTimeMillis();
                NetworkResult winner = fallback.a;
                PlacementRequestResult.FallbackInfo resultSource = fallback.b;
                check = new a_2(now, winner, resultSource);
            } else {
                // Try the next fallback mode in order
                check = a(CollectionsKt.drop(fallbackModes, 1), waterfallAuditResult, exchangeFallback, reason);
            }
            return check;
        }
        // Reached for an empty list, so the end of the recursion also returns a timestamp but no
        // winner.
        long now = System.currentTimeMillis();
        return new a_2(now, null, null);
    }

    /**
     * Outcome of the fallback walk: the check time in a, the winning result in b and its source in
     * c. Both b and c are null when no mode yielded a winner.
     */
    public static final class a_2 {
        public final long a;
        public final NetworkResult b;
        public final PlacementRequestResult.FallbackInfo c;

        public a_2(long checkTime, NetworkResult winner, PlacementRequestResult.FallbackInfo resultSource) {
            a = checkTime;
            b = winner;
            c = resultSource;
        }
    }

    /**
     * Pairs a fallback winner with its source inside the walk, before the check time is attached.
     */
    public static final class b_2 {
        public final NetworkResult a;
        public final PlacementRequestResult.FallbackInfo b;

        public b_2(NetworkResult winner, PlacementRequestResult.FallbackInfo resultSource) {
            a = winner;
            b = resultSource;
        }
    }
}
