package com.fyber.d;

import android.os.Handler;
import android.os.Message;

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

public final class jd {
    public final Placement a;
    public final hq b;
    public final MediationConfig c_3;
    public final MediationRequest d_3;
    public final Utils.ClockHelper e_3;
    public final pl f;
    public final AdapterPool g;
    public final nf h;
    public final ScheduledExecutorService i;
    public final kn j;
    public final js k;
    public final com.fyber.fairbid.internal.TrackingIDsUtils l;
    public final fq m_3;
    public final rt n_3;
    public final UserSessionTracker o_3;
    public final FetchResult.Factory p;
    public final aw q;

    public jd(Placement placement, hq adUnit, MediationConfig mediationConfig, MediationRequest mediationRequest,
            Utils.ClockHelper clockHelper, pl analyticsReporter, AdapterPool adapterPool, nf impressionsStore,
            ScheduledExecutorService executorService, kn fullscreenAdCloseTimestampTracker, js idUtils,
            com.fyber.fairbid.internal.TrackingIDsUtils trackingIDsUtils, fq privacyStore, rt screenUtils,
            UserSessionTracker userSessionTracker, FetchResult.Factory fetchResultFactory, aw exchangeFallback) {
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
     * Debug text for an audit result. An empty results list is shown as a single None node. Lines
     * are joined with a bar prefix that trimMargin strips together with the leading blanks.
     */
    public static final String a(WaterfallAuditResult waterfallAuditResult) {
        Placement placement = waterfallAuditResult.a;
        String header = "Requested placement - " + placement.getName() + " (id: " + placement.getId()
                + ") with ad type - " + placement.getAdType();
        List<NetworkResult> networkResults = waterfallAuditResult.g;
        if (networkResults.isEmpty()) {
            networkResults = null;
        }
        String resultsTree = null;
        if (networkResults != null) {
            ArrayList<bm.a_2> nodes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(networkResults, 10));
            for (NetworkResult networkResult : networkResults) {
                nodes.add(bm.a(networkResult));
            }
            resultsTree = new bm.a_2("Waterfall results", nodes).a();
        }
        if (resultsTree == null) {
            resultsTree = new bm.a_2("Waterfall results",
                    CollectionsKt.listOf(new bm.a_2("None", CollectionsKt.emptyList()))).a();
        }
        return "\n\n" + bm.a(header,
                StringsKt.trimMargin(bm.a(waterfallAuditResult.c).a() + "\n            |\n            |" + resultsTree,
                        "|"));
    }

    /**
     * Debug text for a finished request. A missing source prints "Source - null", and an ad unit
     * equal to hq.a prints "No URL found".
     */
    public static final String a(hz placementRequestResult) {
        Placement placement = placementRequestResult.a();
        String header = "Requested placement - " + placement.getName() + " (id: " + placement.getId()
                + ") with ad type - " + placement.getAdType();
        NetworkResult winner = placementRequestResult.i();
        String winnerTree;
        if (winner != null) {
            bm.a_2 networkNode = bm.a(winner);
            hz.a_2 resultSource;
            bm.a_2 sourceNode = new bm.a_2(new StringBuilder("Source - ")
                    .append((resultSource = placementRequestResult.j()) != null ? resultSource.b : null)
                    .toString(), CollectionsKt.emptyList());
            winnerTree = new bm.a_2("Winner", CollectionsKt.listOf(networkNode, sourceNode)).a();
            if (winnerTree == null) {
                winnerTree = "No fill for this request";
            }
        } else {
            winnerTree = "No fill for this request";
        }
        MediationRequest mediationRequest = placementRequestResult.c();
        hq adUnit = placementRequestResult.b();
        StringBuilder builder = new StringBuilder("Fyber Marketplace URL:\n\t");
        if (!Objects.equals(adUnit, hq.a)) {
            builder.append(adUnit.f);
        } else {
            builder.append("No URL found");
        }
        String marketplaceUrl = builder.toString();
        WaterfallAuditResult waterfallAuditResult = placementRequestResult.f();
        // listOfNotNull leaves out timing nodes that are missing.
        bm.a_2 waterfallTimes = waterfallAuditResult != null
                ? bm.a("Waterfall times", waterfallAuditResult.e, waterfallAuditResult.f) : null;
        sa auctionInfo = placementRequestResult.g();
        bm.a_2 auctionTimes = auctionInfo != null ? bm.a("Auction request times", auctionInfo.d, auctionInfo.e) : null;
        aw exchangeFallback = placementRequestResult.h();
        sa fallbackAuctionInfo;
        bm.a_2 fallbackAuctionTimes;
        if (exchangeFallback != null && (fallbackAuctionInfo = exchangeFallback.d()) != null) {
            fallbackAuctionTimes = bm.a("Fallback auction request times", fallbackAuctionInfo.d, fallbackAuctionInfo.e);
        } else {
            fallbackAuctionTimes = null;
        }
        bm.a_2 fallbackModeNode = new bm.a_2("Fallback mode",
                CollectionsKt.listOf(new bm.a_2(placementRequestResult.b().l.name(), CollectionsKt.emptyList())));
        bm.a_2 timingsNode = new bm.a_2("Detailed timings",
                CollectionsKt.listOfNotNull(waterfallTimes, auctionTimes, fallbackAuctionTimes));
        bm.a_2 totalTimeNode = bm.a("Total Request time", placementRequestResult.d(), placementRequestResult.e());
        return "\n\n" + bm.a(header,
                StringsKt.trimMargin(bm.a(mediationRequest).a() + "\n            |" + fallbackModeNode.a()
                        + "\n            |" + totalTimeNode.a() + "\n            |" + winnerTree
                        + "\n            |\n            |" + timingsNode.a() + "\n            |\n            |"
                        + marketplaceUrl, "|"));
    }

    /**
     * Runs one placement request and returns a future for its result. An ineligible request
     * completes at once without contacting any network. For non-banner, non test suite requests, a
     * filled earlier result still inside its cooldown is returned instead.
     */
    public final SettableFuture<hz> a(ov<Integer, Void> onRequestStarted, Constants.AdType requestedAdType,
            PlacementsHandler placementsHandler) {
        SettableFuture future = SettableFuture.create();
        long requestStartTime = System.currentTimeMillis();
        // Registered before any work starts, so every completion of this future, early or late,
        // goes through fill and no-fill reporting.
        SettableFuture.Listener listener = (SettableFuture.Listener<hz>) (result, error) -> a(this, result, error);
        future.addListener(listener, i);
        Placement placement = a;
        hq adUnit = b;
        nf impressionsStore = h;
        Constants.AdType adType = placement.getAdType();
        boolean canRequest;
        // The checks run in this order and only the first failing one is logged.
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
        } else if (Objects.equals(adUnit, hq.a)) {
            Logger.debug("PlacementRequest - There are no ad units configured within the requested placement");
            canRequest = false;
        } else {
            // The ad unit is blocked as soon as any of its filters rejects it
            boolean adUnitBlocked = false;
            List<eh> filters = adUnit.d;
            for (eh filter : filters) {
                if (filter.a(adUnit.c, impressionsStore)) {
                    adUnitBlocked = true;
                    break;
                }
            }
            if (!adUnitBlocked) {
                canRequest = true;
            } else {
                Logger.debug("PlacementRequest - Ad fetch not allowed for ad unit: \"" + adUnit.b + "\"");
                canRequest = false;
            }
        }
        if (canRequest) {
            Constants.AdType placementAdType = a.getAdType();
            int id = a.getId();
            // Banner and test suite requests always start a new request.
            if (placementAdType != Constants.AdType.BANNER && !this.d_3.isTestSuiteRequest()) {
                SettableFuture<hz> auditResultFuture = placementsHandler.getAuditResultFuture(id, placementAdType);
                if (auditResultFuture != null) {
                    hz previousResult = null;
                    // Only a finished future is read, so this check never blocks on get().
                    if (auditResultFuture.isDone()) {
                        try {
                            previousResult = auditResultFuture.get();
                        } catch (Exception e) {
                            Logger.debug("Error getting the result - " + e);
                            previousResult = null;
                        }
                    }
                    // A previous request that is still running, failed or had no fill is not
                    // reused; a new request starts.
                    if (previousResult != null && previousResult.p()) {
                        String message = String.format(Locale.ENGLISH,
                                "Placement %d for ad type %s has been requested before and has a fill.\n|Checking for cooldown period...",
                                Integer.valueOf(id), placementAdType);
                        Logger.debug(message);
                        // Reuse the previous fill while its cooldown period is still running
                        if (previousResult.a(System.currentTimeMillis())) {
                            Logger.debug("Cooldown period is still valid - returning existing fill.");
                            pl reporter = f;
                            long age = System.currentTimeMillis() - previousResult.e();
                            le event = reporter.a(reporter.a.a(mx.FILL_COOLDOWN), previousResult.l(),
                                    previousResult.m());
                            pl.a(event, previousResult);
                            event.k.put("age", Long.valueOf(age));
                            // Reports the ad unit's fill_cooldown_time setting, 120 when unset.
                            Long fillCooldownTime = (long) ((Number) previousResult.b().g
                                    .get$fairbid_sdk_release("fill_cooldown_time", Integer.valueOf(120))).intValue();
                            event.k.put("fill_cooldown_time", fillCooldownTime);
                            event.h = reporter.b.a();
                            pp.a(reporter.f, event, "event", event, false);
                        } else {
                            Logger.debug("Cooldown period has expired - proceeding with the request.");
                            // Drops the close timestamp tracked for this placement id before
                            // requesting again.
                            j.b.remove(Integer.valueOf(id));
                            auditResultFuture = null;
                        }
                    } else {
                        auditResultFuture = null;
                    }
                }
                if (auditResultFuture != null) {
                    // The earlier future is returned as is. The future created above is never
                    // completed, so only the FILL_COOLDOWN event is sent and no new
                    // AD_REQUEST_FILL event follows.
                    return auditResultFuture;
                }
            }
            q.e();
            // Reached only when a fresh request is certain; cooldown reuse and failed checks never
            // call it.
            onRequestStarted.apply(id);
            Iterable networkModels = b.e;
            // LinkedHashMap keeps the types in first-seen order and each group in ad unit order.
            // Programmatic models without a ProgrammaticNetworkAdapter land in
            // UNSUPPORTED_PROGRAMMATIC, which nothing below reads. Those models therefore join
            // neither the waterfall, the non-traditional request nor the auction.
            Map<m, List<Object>> networksGroupedByType = new LinkedHashMap<>();
            for (Object item : networkModels) {
                NetworkModel model = (NetworkModel) item;
                m networkType;
                if (model.b()) {
                    if (g.a(model.getName(), false) instanceof ProgrammaticNetworkAdapter) {
                        networkType = m.PROGRAMMATIC;
                    } else {
                        Logger.debug("Programmatic implementation for \"" + model.getName()
                                + "\" missing - filtering it from the programmatic bucket...");
                        networkType = m.UNSUPPORTED_PROGRAMMATIC;
                    }
                } else if (model.d == 4) {
                    networkType = m.NON_TRADITIONAL;
                } else {
                    networkType = m.TRADITIONAL;
                }
                List<Object> group = networksGroupedByType.get(networkType);
                if (group == null) {
                    group = new ArrayList<>();
                    networksGroupedByType.put(networkType, group);
                }
                group.add(item);
            }
            List traditionalNetworks = networksGroupedByType.get(m.TRADITIONAL);
            // tta is read in seconds and turned into milliseconds, so the default 60 gives 60000.
            int auditTimeout = ((Number) b.g.get$fairbid_sdk_release("tta", Integer.valueOf(60))).intValue() * 1000;
            List waterfallNetworks = traditionalNetworks == null ? CollectionsKt.emptyList() : traditionalNetworks;
            il.b_2 waterfallBuilder = new il.b_2(a, g, h, this.n_3, waterfallNetworks, f, this.p);
            waterfallBuilder.i = auditTimeout;
            waterfallBuilder.j = this.d_3;
            waterfallBuilder.k = this.e_3;
            il waterfall = new il(waterfallBuilder);
            List nonTraditionalGroup = networksGroupedByType.get(m.NON_TRADITIONAL);
            List nonTraditionalNetworks = nonTraditionalGroup == null ? CollectionsKt.emptyList() : nonTraditionalGroup;
            fn nonTraditionalRequest = new fn(this.d_3, a, nonTraditionalNetworks, g, h, this.n_3, this.p, f,
                    this.e_3, this.i);
            // The summary is built inside a lambda and only when the Logger invokes it.
            Logger.debug(() -> a(this, waterfall, networksGroupedByType));
            // The non-traditional fetches start before the waterfall audit so both run at the same
            // time. Their results are collected once the audit future completes.
            nonTraditionalRequest.a();
            if (waterfall.m.isFastFirstRequest()) {
                // Fast first requests skip the waterfall audit entirely
                pl reporter = waterfall.i;
                MediationRequest mediationRequest = waterfall.m;
                int adUnitId = waterfall.a_6.getDefaultAdUnit().c;
                le event = reporter.a.a(mx.WATERFALL_AUDIT_SKIPPED);
                Constants.AdType requestAdType;
                Constants.AdType type = requestAdType = mediationRequest.getAdType();
                le auditEvent = rh.a(requestAdType, "mediationRequest.adType", mediationRequest, reporter, event, type);
                auditEvent.d = pl.d(mediationRequest);
                auditEvent.c = new fj(adUnitId);
                auditEvent.h = reporter.b.a();
                pp.a(reporter.f, auditEvent, "event", auditEvent, false);
                // Completing with an empty list lets the audit listener run with no traditional
                // results, so the auction step still happens.
                waterfall.d_3.set(new ArrayList<>(0));
            } else {
                pl reporter = waterfall.i;
                MediationRequest mediationRequest = waterfall.m;
                int adUnitId = waterfall.a_6.getDefaultAdUnit().c;
                le event = reporter.a.a(mx.WATERFALL_AUDIT_STARTED);
                Constants.AdType requestAdType;
                Constants.AdType type = requestAdType = mediationRequest.getAdType();
                le auditEvent = rh.a(requestAdType, "mediationRequest.adType", mediationRequest, reporter, event, type);
                auditEvent.d = pl.d(mediationRequest);
                auditEvent.c = new fj(adUnitId);
                auditEvent.h = reporter.b.a();
                dk eventSender = reporter.f;
                eventSender.a(auditEvent, false);
                // Bus messages are built and posted only when a receiver is registered for that
                // code.
                if (EventBus.hasReceivers(20)) {
                    Handler eventBusMainThread = EventBus.eventBusMainThread;
                    Message message = eventBusMainThread.obtainMessage(20);
                    message.obj = waterfall.a_6.getId();
                    eventBusMainThread.sendMessage(message);
                }
                // With no traditional networks the audit finishes right away and a no-fill message
                // is posted for the placement.
                if (waterfall.o.hasNext()) {
                    waterfall.b();
                    waterfall.a(waterfall.o.next(), false);
                } else {
                    waterfall.c();
                    il.d noFill = il.d.NO_FILL;
                    if (EventBus.hasReceivers(17)) {
                        Handler eventBusMainThread = EventBus.eventBusMainThread;
                        Message message = eventBusMainThread.obtainMessage(17);
                        message.arg1 = waterfall.a_6.getId();
                        message.obj = noFill;
                        eventBusMainThread.sendMessage(message);
                    }
                }
            }
            SettableFuture<List<NetworkResult>> waterfallAuditFuture = waterfall.d_3;
            SettableFuture.Listener auditListener = (SettableFuture.Listener<List>) (waterfallResults,
                    auditError) -> a(this, nonTraditionalRequest, requestStartTime, networksGroupedByType, future,
                            waterfallResults, auditError);
            // Auction and fallback work continues on executor i once the audit future completes,
            // whether it succeeds or fails.
            waterfallAuditFuture.addListener(auditListener, this.i);
        } else {
            long fillTime = System.currentTimeMillis();
            // Ineligible requests complete with neither audit nor auction data; the listener above
            // still reports them.
            future.set(new mq(a, b, this.d_3, requestStartTime, fillTime, null, null, null, null, null, 2016));
        }
        return future;
    }

    /**
     * Reports the outcome of a placement request. A null result reports nothing, and the error
     * argument is never read. Latency counts from the mediation request's start time, not from
     * requestStartTime.
     */
    public static final void a(jd self, hz placementRequestResult, Throwable error) {
        if (placementRequestResult != null) {
            if (placementRequestResult.p()) {
                pl reporter = self.f;
                long now = System.currentTimeMillis();
                long latency = now - placementRequestResult.c().getTimeStartedAt();
                le event = reporter.a(reporter.a.a(mx.AD_REQUEST_FILL), placementRequestResult.l(),
                        placementRequestResult.m());
                pl.a(event, placementRequestResult);
                event.e = pl.a(placementRequestResult.o());
                event.h = reporter.b.a();
                event.k.put("latency", Long.valueOf(latency));
                Integer tta = ((Number) placementRequestResult.b().g
                        .get$fairbid_sdk_release("tta", Integer.valueOf(60))).intValue();
                event.k.put("tta", tta);
                if (placementRequestResult.l() != Constants.AdType.BANNER) {
                    kn closeTracker = reporter.h;
                    int placementId = placementRequestResult.m();
                    // remove() consumes the stored close time, so it is reported at most once.
                    // Later requests for the placement report null until another close is
                    // recorded.
                    Long closedAt = (Long) closeTracker.b.remove(Integer.valueOf(placementId));
                    // -123 marks an ad that is considered closed right now
                    Long timeSinceAdClosed = closedAt == null ? null
                            : closedAt.longValue() == -123L ? Long.valueOf(0L)
                            : Long.valueOf(now - closedAt.longValue());
                    event.k.put("time_since_ad_closed", timeSinceAdClosed);
                }
                Boolean fastFirstRequest = placementRequestResult.c().isFastFirstRequest();
                event.k.put("fast_first_request", fastFirstRequest);
                hz.a_2 resultSource = placementRequestResult.j();
                // ecpm and fallback fields are added to fill events only when the result carries a
                // source.
                if (resultSource != null) {
                    Double ecpm = pl.a(placementRequestResult.i());
                    event.k.put("ecpm", ecpm);
                    Boolean fallback = resultSource.a;
                    event.k.put("fallback", fallback);
                    String fallbackName = resultSource.c;
                    event.k.put("fallback_name", fallbackName);
                    my reason = resultSource.d;
                    String fallbackReason = reason != null ? reason.f : null;
                    event.k.put("fallback_reason", fallbackReason);
                }
                pp.a(reporter.f, event, "event", event, false);
            } else {
                pl reporter = self.f;
                long now = System.currentTimeMillis();
                long latency = now - placementRequestResult.c().getTimeStartedAt();
                le event = reporter.a(reporter.a.a(mx.AD_REQUEST_NO_FILL), placementRequestResult.l(),
                        placementRequestResult.m());
                pl.a(event, placementRequestResult);
                event.h = reporter.b.a();
                event.k.put("latency", Long.valueOf(latency));
                Integer tta = ((Number) placementRequestResult.b().g
                        .get$fairbid_sdk_release("tta", Integer.valueOf(60))).intValue();
                event.k.put("tta", tta);
                if (placementRequestResult.l() != Constants.AdType.BANNER) {
                    kn closeTracker = reporter.h;
                    int placementId = placementRequestResult.m();
                    Long closedAt = (Long) closeTracker.b.remove(Integer.valueOf(placementId));
                    Long timeSinceAdClosed = closedAt == null ? null
                            : closedAt.longValue() == -123L ? Long.valueOf(0L)
                            : Long.valueOf(now - closedAt.longValue());
                    event.k.put("time_since_ad_closed", timeSinceAdClosed);
                }
                Boolean fastFirstRequest = placementRequestResult.c().isFastFirstRequest();
                event.k.put("fast_first_request", fastFirstRequest);
                hz.a_2 resultSource = placementRequestResult.j();
                // No-fill events try the alternative source k(). When neither source exists,
                // fallback is reported as false and name and reason as null.
                if (resultSource == null) {
                    resultSource = placementRequestResult.k();
                }
                Boolean fallback = resultSource != null ? resultSource.a : false;
                event.k.put("fallback", fallback);
                String fallbackName = resultSource != null ? resultSource.c : null;
                event.k.put("fallback_name", fallbackName);
                my reason;
                String fallbackReason;
                if (resultSource != null && (reason = resultSource.d) != null) {
                    fallbackReason = reason.f;
                } else {
                    fallbackReason = null;
                }
                event.k.put("fallback_reason", fallbackReason);
                pp.a(reporter.f, event, "event", event, false);
            }
            Logger.debug(() -> a(placementRequestResult));
        }
    }

    /**
     * Builds the debug summary of the networks about to be requested. An empty traditional list is
     * shown as a single None node.
     */
    public static final String a(jd self, il waterfall, Map networksGroupedByType) {
        Placement placement = self.a;
        hq adUnit = self.b;
        List nonTraditionalNetworks = (List) networksGroupedByType.get(m.NON_TRADITIONAL);
        List programmaticNetworks = (List) networksGroupedByType.get(m.PROGRAMMATIC);
        String header = "Requested placement - " + placement.getName() + " (id: " + placement.getId()
                + ") with ad type - " + placement.getAdType();
        StringBuilder builder = new StringBuilder().append(bm.a(waterfall.m).a())
                .append("\n            |\n            |");
        List networkNodes;
        if (waterfall.j.isEmpty()) {
            networkNodes = CollectionsKt.listOf(new bm.a_2("None", CollectionsKt.emptyList()));
        } else {
            ArrayList traditionalNetworks = waterfall.j;
            ArrayList nodes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable) traditionalNetworks, 10));
            for (ji network : (ArrayList<ji>) traditionalNetworks) {
                ArrayList details = new ArrayList<>(3);
                details.add(new bm.a_2("instance id: " + network.b.getInstanceId(), CollectionsKt.emptyList()));
                details.add(new bm.a_2("pricing value: " + network.b.j, CollectionsKt.emptyList()));
                // Networks that were never requested get no fetch result line
                boolean notYetRequested = false;
                if (!network.g.isSuccess()) {
                    FetchFailure fetchFailure = network.g.getFetchFailure();
                    notYetRequested = (fetchFailure != null ? fetchFailure.getErrorType() : null)
                            == RequestFailure.NOT_YET_REQUESTED;
                }
                if (!notYetRequested) {
                    String fetchResult = network.g.isSuccess() ? "Fill" : String.valueOf(network.g.getFetchFailure());
                    details.add(new bm.a_2("fetch result: ".concat(fetchResult), CollectionsKt.emptyList()));
                }
                nodes.add(new bm.a_2("Network name: " + network.b.getName(), details));
            }
            networkNodes = nodes;
        }
        StringBuilder networksText = builder.append(new bm.a_2("Waterfall Mediation Networks", networkNodes).a())
                .append("\n            |").append(rs.a("Non traditional Networks", nonTraditionalNetworks, false))
                .append("\n            |").append(rs.a("Programmatic Networks", programmaticNetworks, true))
                .append("\n            |\n            |");
        StringBuilder urlBuilder = new StringBuilder("Fyber Marketplace URL:\n\t");
        if (!Objects.equals(adUnit, hq.a)) {
            urlBuilder.append(adUnit.f);
        } else {
            urlBuilder.append("No URL found");
        }
        String marketplaceUrl = urlBuilder.toString();
        return " \n" + bm.a(header, StringsKt.trimMargin(networksText.append(marketplaceUrl).toString(), "|"));
    }

    /**
     * Runs after the waterfall audit. It builds the audit result, then starts the auction. With an
     * empty marketplace URL it uses an already finished un result instead.
     */
    public static final void a(jd self, fn nonTraditionalRequest, long requestStartTime, Map networksGroupedByType,
            SettableFuture placementRequestFuture, List waterfallResults, Throwable error) {
        WaterfallAuditResult waterfallAuditResult = self.a(nonTraditionalRequest, waterfallResults, requestStartTime,
                error);
        List programmaticNetworks = (List) networksGroupedByType.get(m.PROGRAMMATIC);
        UserSessionTracker userSessionTracker = self.o_3;
        com.fyber.fairbid.internal.TrackingIDsUtils trackingIDsUtils = self.l;
        fq privacyStore = self.m_3;
        SettableFuture auctionFuture;
        if (self.b.f.length() == 0) {
            Logger.debug("PlacementRequest - Cannot run auction - returning mediation result right away");
            long now = System.currentTimeMillis();
            auctionFuture = SettableFuture.create();
            auctionFuture.set(new un(now, now));
        } else {
            MediationRequest mediationRequest = self.d_3;
            SettableFuture auctionResponseFuture = SettableFuture.create();
            // Programmatic networks found during grouping go to the auction, and an absent group
            // gives an empty list.
            jm auctionAgent = new jm(mediationRequest,
                    programmaticNetworks == null ? CollectionsKt.emptyList() : programmaticNetworks, self.a, self.b,
                    self.c_3.getExchangeData(), self.g, self.i, self.e_3, self.k, self.f, false, false, null,
                    auctionResponseFuture);
            Logger.debug("PlacementRequest - AuctionAgent (" + auctionAgent + ")  created for placement - "
                    + self.a.getName() + "(id: " + self.a.getId() + ")");
            pf sdkConfiguration = self.c_3.getSdkConfiguration();
            qk adTypeConfig = com.fyber.fairbid.internal.AdTypeConfigs.forAdType(self.a.getAdType(), sdkConfiguration);
            ny advertisingIdInfo = com.fyber.fairbid.internal.e.b.g();
            hq adUnit = self.b;
            // The auction timeout comes from auction_request_timeout, 5 when unset.
            auctionFuture = auctionAgent.a(adUnit.f,
                    ((Number) adUnit.g.get$fairbid_sdk_release("auction_request_timeout", Integer.valueOf(5))).intValue(),
                    waterfallAuditResult,
                    adTypeConfig.get$fairbid_sdk_release("disable_marketplace", Boolean.FALSE).booleanValue(),
                    userSessionTracker, trackingIDsUtils, privacyStore, advertisingIdInfo.isAdvertisingIdDisabled());
        }
        SettableFuture.Listener listener = (SettableFuture.Listener<sa>) (auctionResult, auctionError) -> a(self,
                waterfallAuditResult, requestStartTime, placementRequestFuture, auctionResult, auctionError);
        auctionFuture.addListener(listener, self.i);
    }

    /**
     * Turns the auction result into a network result future according to its type. An at result
     * hands over the waterfall winner, or fails with bq.h when there is none. x and sv responses
     * are loaded through oq. When disable_marketplace is set for the ad type, an sv response
     * instead fails with bq.b_2 after an AUCTION_FAILURE_MARKETPLACE_DISABLED event. d, un and
     * anything else, including null, end in a failure.
     */
    public static final void a(jd self, WaterfallAuditResult waterfallAuditResult, long requestStartTime,
            SettableFuture placementRequestFuture, sa auctionResult, Throwable error) {
        SettableFuture<NetworkResult> resultFuture;
        if (auctionResult instanceof at) {
            resultFuture = SettableFuture.create();
            NetworkResult mediationWinner = waterfallAuditResult.d;
            if (mediationWinner != null) {
                resultFuture.set(mediationWinner);
            } else {
                resultFuture.setException(new bq.h());
            }
        } else if (auctionResult instanceof x) {
            x exchangeResponse = (x) auctionResult;
            resultFuture = new oq(self.a, self.b, self.d_3, self.g, self.n_3, self.p, self.f, self.e_3,
                    self.i, false, new jb("AuctionAgent", self, new lt(self))).a(exchangeResponse);
        } else if (auctionResult instanceof sv) {
            sv auctionResponse = (sv) auctionResult;
            pf sdkConfiguration = self.c_3.getSdkConfiguration();
            if (com.fyber.fairbid.internal.AdTypeConfigs.forAdType(self.a.getAdType(), sdkConfiguration)
                    .get$fairbid_sdk_release("disable_marketplace", Boolean.FALSE).booleanValue()) {
                pl reporter = self.f;
                Placement placement = self.a;
                hq adUnit = self.b;
                MediationRequest mediationRequest = self.d_3;
                le event = reporter.a(reporter.a.a(mx.AUCTION_FAILURE_MARKETPLACE_DISABLED), placement.getAdType(),
                        placement.getId());
                event.d = pl.d(mediationRequest);
                event.c = new fj(adUnit.c);
                event.h = reporter.b.a();
                dk eventSender = reporter.f;
                eventSender.a(event, false);
                resultFuture = SettableFuture.create();
                resultFuture.setException(new bq.b_2());
            } else {
                resultFuture = new oq(self.a, self.b, self.d_3, self.g, self.n_3, self.p, self.f, self.e_3,
                        self.i, false, new jb("AuctionAgent", self, new kw(self))).a(auctionResponse);
            }
        } else if (auctionResult instanceof d) {
            resultFuture = SettableFuture.create();
            resultFuture.setException(new bq.g());
        } else if (auctionResult instanceof un) {
            resultFuture = SettableFuture.create();
            resultFuture.setException(new bq.m(new Exception("No auction run - there was no url")));
        } else {
            resultFuture = SettableFuture.create();
            String message = "Unknown error";
            Throwable failure;
            // A null auction result with no error still yields a failure, so the next step always
            // receives either a result or an exception.
            if (error != null) {
                String localizedMessage = error.getLocalizedMessage();
                if (localizedMessage != null) {
                    message = localizedMessage;
                }
                Logger.debug("PlacementRequest - Auction failed - ".concat(message));
                failure = error;
            } else {
                failure = new bq.m(new Exception("Unknown error"));
            }
            resultFuture.setException(failure);
        }
        SettableFuture.Listener listener = (SettableFuture.Listener<NetworkResult>) (networkResult, fetchError) -> a(
                self, requestStartTime, waterfallAuditResult, auctionResult, placementRequestFuture, networkResult,
                fetchError);
        resultFuture.addListener(listener, self.i);
    }

    /**
     * Builds the final placement result. A successful fetch wins outright. Otherwise test suite
     * requests get a result without a winner, and all other requests run the fallback plan. The
     * outcome is then copied into the request future.
     */
    public static final void a(jd self, long requestStartTime, WaterfallAuditResult waterfallAuditResult,
            sa auctionResult, SettableFuture placementRequestFuture, NetworkResult networkResult, Throwable error) {
        long fillTime = System.currentTimeMillis();
        hz.a_2.b_2 exchangeSource = null;
        mq placementResult;
        if (networkResult != null && networkResult.getFetchResult().isSuccess()) {
            // at results mark the source with hz.a_2.c.e, and any other successful result uses
            // hz.a_2.a_3.e.
            hz.a_2 resultSource = auctionResult instanceof at ? ((hz.a_2.c) null).e : hz.a_2.a_3.e;
            placementResult = new mq(self.a, self.b, self.d_3, requestStartTime, fillTime, waterfallAuditResult,
                    auctionResult, self.q, networkResult, resultSource, 1024);
        } else if (auctionResult instanceof at) {
            NetworkResult mediationWinner = waterfallAuditResult.d;
            if (mediationWinner != null) {
                hz.a_2.c resultSource = ((hz.a_2.c) null).e;
                placementResult = new mq(self.a, self.b, self.d_3, requestStartTime, fillTime, waterfallAuditResult,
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
            resultFuture = SettableFuture.create();
            resultFuture.set(new mq(self.a, self.b, self.d_3, requestStartTime, fillTime, waterfallAuditResult,
                    auctionResult, self.q, null, null, 1792));
        } else {
            Throwable failure;
            if (networkResult != null) {
                NetworkResult failedResult;
                if (!networkResult.getFetchResult().isSuccess()) {
                    failedResult = networkResult;
                } else {
                    failedResult = null;
                }
                if (failedResult != null) {
                    // A failed network result becomes bq.c when its model's d is 3 and bq.k
                    // otherwise. Either carries the fetch failure message, or "Unknown error" when
                    // there is none.
                    int networkKind = failedResult.getNetworkModel().d;
                    String message = "Unknown error";
                    if (networkKind == 3) {
                        FetchFailure fetchFailure = failedResult.getFetchResult().getFetchFailure();
                        if (fetchFailure != null) {
                            String failureMessage = fetchFailure.getMessage();
                            if (failureMessage != null) {
                                message = failureMessage;
                            }
                        }
                        failure = new bq.c(message);
                    } else {
                        FetchFailure fetchFailure = failedResult.getFetchResult().getFetchFailure();
                        if (fetchFailure != null) {
                            String failureMessage = fetchFailure.getMessage();
                            if (failureMessage != null) {
                                message = failureMessage;
                            }
                        }
                        failure = new bq.k(message);
                    }
                } else {
                    // Without a failed network result, the error passed in is used, and it may be
                    // null.
                    failure = error;
                }
            } else {
                failure = error;
            }
            aw exchangeFallback = self.q;
            bq requestError = bq.a_2.a(failure);
            resultFuture = SettableFuture.create();
            Constants.AdType adType = self.a.getAdType();
            hq adUnit = self.b;
            // Order in which the fallbacks are tried, depending on the ad unit's fallback strategy
            Iterable fallbackOrder;
            if (adType == Constants.AdType.BANNER) {
                fallbackOrder = CollectionsKt.listOf(qm.WATERFALL);
            } else {
                // The branch is picked by the ordinal of adUnit.l, so the declaration order of
                // that enum matters. Ordinal 0 gives waterfall then exchange, and ordinal 1 gives
                // exchange then waterfall. Ordinal 3 compares prices. Any other ordinal gives no
                // fallback at all.
                int ordinal = adUnit.l.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 3) {
                            fallbackOrder = CollectionsKt.emptyList();
                        } else {
                            Number fallbackPrice = exchangeFallback.b();
                            if (fallbackPrice != null) {
                                double price = fallbackPrice.doubleValue();
                                NetworkResult mediationWinner = waterfallAuditResult.d;
                                // Exchange goes first when its price is at least the waterfall
                                // winner's pricing value, and a missing winner counts as 0.0.
                                // Example: exchange 1.5 against winner 1.2 gives 0.3, so exchange
                                // comes first. Exchange 1.0 against winner 1.2 gives -0.2, so the
                                // waterfall comes first. Equal prices favour the exchange.
                                if (price - (mediationWinner != null ? mediationWinner.getPricingValue() : 0.0) >= 0.0) {
                                    fallbackOrder = CollectionsKt.listOf(qm.EXCHANGE, qm.WATERFALL);
                                } else {
                                    fallbackOrder = CollectionsKt.listOf(qm.WATERFALL, qm.EXCHANGE);
                                }
                                if (fallbackOrder == null) {
                                    fallbackOrder = CollectionsKt.listOf(qm.WATERFALL);
                                }
                            } else {
                                // With no exchange fallback price the plan is waterfall only.
                                fallbackOrder = CollectionsKt.listOf(qm.WATERFALL);
                            }
                        }
                    } else {
                        fallbackOrder = CollectionsKt.listOf(qm.EXCHANGE, qm.WATERFALL);
                    }
                } else {
                    fallbackOrder = CollectionsKt.listOf(qm.WATERFALL, qm.EXCHANGE);
                }
            }
            // Any WATERFALL that is not in first position becomes WATERFALL_AFTER_EXCHANGE, so
            // [EXCHANGE, WATERFALL] turns into [EXCHANGE, WATERFALL_AFTER_EXCHANGE]. The fallback
            // check uses this to choose the result source.
            ArrayList fallbackModes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(fallbackOrder, 10));
            int index = 0;
            for (Object item : fallbackOrder) {
                int nextIndex = index + 1;
                qm mode = (qm) item;
                if (index > 0 && mode == qm.WATERFALL) {
                    mode = qm.WATERFALL_AFTER_EXCHANGE;
                }
                fallbackModes.add(mode);
                index = nextIndex;
            }
            a_2 fallbackCheck = self.a(fallbackModes, waterfallAuditResult, exchangeFallback, requestError.c);
            // The result records the auction as the reason the exchange was not used when three
            // conditions hold: the plan includes the exchange, the exchange fallback was never
            // loaded, and no fallback won.
            boolean exchangeNotLoaded = self.q.a() == aw.a_2.NOT_LOADED;
            if (fallbackModes.contains(qm.EXCHANGE) && exchangeNotLoaded && fallbackCheck.b == null) {
                my reason = my.AUCTION;
                exchangeSource = new hz.a_2.b_2(reason);
            }
            // The fill time is the moment the fallback check finished, not the fillTime taken
            // above.
            resultFuture.set(new mq(self.a, self.b, self.d_3, requestStartTime, fallbackCheck.a, waterfallAuditResult,
                    auctionResult, self.q, fallbackCheck.b, fallbackCheck.c, exchangeSource));
        }
        // Copies the outcome of resultFuture into the request future on executor i.
        com.fyber.fairbid.common.concurrency.FutureUtils.bind(resultFuture, placementRequestFuture, self.i);
    }

    /**
     * Combines traditional and non-traditional results into one audit. Non-traditional results are
     * gathered at most once per request, and fetches still running count as timeouts. All results
     * are sorted by CPM, highest first, and the first successful one is the winner.
     */
    public final WaterfallAuditResult a(fn nonTraditionalRequest, List<NetworkResult> waterfallResults,
            long requestStartTime, Throwable error) {
        long auditEndTime = System.currentTimeMillis();
        // Collect the non traditional fetch results only once
        if (nonTraditionalRequest.m.compareAndSet(false, true)) {
            ArrayList collectedResults = nonTraditionalRequest.l;
            LinkedHashMap pendingFetches = nonTraditionalRequest.k;
            ArrayList networkResults = new ArrayList<>();
            for (Map.Entry entry : (Set<Map.Entry>) pendingFetches.entrySet()) {
                NetworkModel networkModel = (NetworkModel) entry.getKey();
                cu fetchState = (cu) entry.getValue();
                AdapterPool adapterPool = nonTraditionalRequest.d;
                String name = networkModel.getName();
                NetworkAdapter adapter;
                // The pool lookup holds the pool's lock.
                synchronized (adapterPool) {
                    adapter = adapterPool.a(name, true);
                }
                // Networks whose adapter is missing from the pool are left out of the results.
                du nonTraditionalAdapter = (du) adapter;
                NetworkResult result;
                if (nonTraditionalAdapter != null) {
                    long checkTime = System.currentTimeMillis();
                    Logger.debug("NonTraditionalNetworksRequest - checking fetch result for " + networkModel.getName()
                            + " instance id " + networkModel.getInstanceId());
                    long timeoutTime = System.currentTimeMillis();
                    FetchFailure timeoutFailure = FetchFailure.TIMEOUT;
                    // The default outcome is a TIMEOUT failure. It is kept when the fetch is
                    // unfinished or get() throws.
                    Object fetchOutcome = new FetchResult(timeoutTime, timeoutFailure);
                    Future fetchFuture = fetchState.c;
                    if (fetchFuture.isDone()) {
                        try {
                            fetchOutcome = fetchFuture.get();
                        } catch (Exception e) {
                            Logger.debug("NonTraditionalNetworksRequest - error when getting the fetch result - " + e);
                        }
                    }
                    FetchResult fetchResult = (FetchResult) fetchOutcome;
                    FetchFailure fetchFailure = fetchResult.getFetchFailure();
                    // Timeouts are reported with the time from fetchState.a until this check.
                    // Example: started at 1000 ms and checked at 4500 ms gives 3500.
                    if ((fetchFailure != null ? fetchFailure.getErrorType() : null) == RequestFailure.TIMEOUT) {
                        long elapsed = checkTime - fetchState.a;
                        nonTraditionalRequest.h.a(nonTraditionalRequest.a, networkModel, elapsed, fetchState.b);
                    }
                    // A missing CPM or pricing value falls back to 0.0. The CPM also fills
                    // predicted_ecpm and ecpm_override.
                    Double cpm = nonTraditionalAdapter.a(networkModel.c, networkModel.getInstanceId());
                    double pricingValue = 0.0;
                    double cpmValue;
                    if (cpm != null) {
                        cpmValue = cpm;
                    } else {
                        cpmValue = 0.0;
                    }
                    Double pricing = nonTraditionalAdapter.b(networkModel.c, networkModel.getInstanceId());
                    if (pricing != null) {
                        pricingValue = pricing;
                    }
                    il.c requestOutcome = gk.a(fetchResult);
                    if (requestOutcome != null) {
                        fn.a(networkModel, requestOutcome, Double.valueOf(pricingValue));
                    }
                    String requestId = nonTraditionalRequest.a.getRequestId();
                    result = new NetworkResult.Builder(fetchResult, networkModel, nonTraditionalAdapter, requestId)
                            .setPricingValue(pricingValue)
                            .setCpm(cpmValue)
                            .setExtraInstanceData(MapsKt.mapOf(TuplesKt.to("predicted_ecpm", Double.valueOf(cpmValue)),
                                    TuplesKt.to("ecpm_override", Double.valueOf(cpmValue))))
                            .setDemandSource(nonTraditionalAdapter.getMarketingName()).build();
                } else {
                    result = null;
                }
                if (result != null) {
                    networkResults.add(result);
                }
            }
            CollectionsKt.addAll((Collection) collectedResults, (Iterable) networkResults);
        }
        ArrayList nonTraditionalResults = nonTraditionalRequest.l;
        // Kotlin's sortedWith is stable. Equal CPMs therefore keep waterfall results ahead of
        // non-traditional ones, and each list keeps its own order.
        List sortedResults = CollectionsKt.sortedWith(
                (Iterable) CollectionsKt.plus(
                        (Collection) (waterfallResults == null ? CollectionsKt.emptyList() : waterfallResults),
                        (Iterable) nonTraditionalResults),
                (Comparator) new jd$c());
        NetworkResult winner = null;
        for (Object item : sortedResults) {
            if (((NetworkResult) item).getFetchResult().isSuccess()) {
                winner = (NetworkResult) item;
                break;
            }
        }
        WaterfallAuditResult auditResult = new WaterfallAuditResult(a, b, this.d_3, winner, requestStartTime,
                auditEndTime, sortedResults);
        // A null waterfallResults list counts as empty. The request still goes on with the
        // non-traditional results.
        if (waterfallResults == null) {
            Logger.error("PlacementRequest - Error while evaluating the networks within the waterfall", error);
        }
        Logger.debug(() -> a(auditResult));
        return auditResult;
    }

    /**
     * Walks the fallback modes in order and returns the first one that yields a winner. The branch
     * is picked by mode.ordinal(): 1 for the exchange, 0 or 2 for the waterfall variants, so the
     * declaration order of qm's constants matters. An empty or exhausted list returns a check with
     * no winner and no source. Recursion depth is bounded by the list size.
     */
    public final a_2 a(List<? extends qm> fallbackModes, WaterfallAuditResult waterfallAuditResult,
            aw exchangeFallback, my reason) {
        qm mode = CollectionsKt.firstOrNull(fallbackModes);
        b_2 fallback = null;
        if (mode != null) {
            int ordinal = mode.ordinal();
            if (ordinal == 1) {
                boolean hasExchangeMarkup = exchangeFallback.c();
                // With exchange fallback disabled the markup is only mentioned in the log. A
                // returned exchange result counts only when its fetch succeeded.
                if (a.canFallbackToExchange()) {
                    NetworkResult exchangeResult = exchangeFallback.a(d_3, new jz(this, reason));
                    if (exchangeResult != null) {
                        if (!exchangeResult.getFetchResult().isSuccess()) {
                            exchangeResult = null;
                        }
                        if (exchangeResult != null) {
                            hz.a_2.b_2 resultSource = new hz.a_2.b_2(reason);
                            fallback = new b_2(exchangeResult, resultSource);
                        }
                    }
                } else {
                    Logger.info("PlacementRequest - Exchange fallback - 'exchange_fallback' flag is false: "
                            .concat(hasExchangeMarkup ? "not using the exchange fallback markup"
                            : "no exchange fallback markup to be discarded"));
                }
            } else if (ordinal == 0 || ordinal == 2) {
                // A waterfall fallback needs the mediation fallback flag and a successful
                // waterfall winner.
                boolean canFallbackToMediation = a.canFallbackToMediation();
                if (canFallbackToMediation) {
                    NetworkResult mediationWinner = waterfallAuditResult.d;
                    FetchResult fetchResult;
                    boolean hasMediationFill = mediationWinner != null
                            && (fetchResult = mediationWinner.getFetchResult()) != null && fetchResult.isSuccess();
                    NetworkResult fallbackWinner;
                    if (hasMediationFill) {
                        Logger.info("PlacementRequest - Waterfall fallback - Falling back to mediation winner.");
                        fallbackWinner = waterfallAuditResult.d;
                    } else {
                        Logger.info("PlacementRequest - Waterfall fallback - there is no TMN fill to fall back to");
                        fallbackWinner = null;
                    }
                    if (fallbackWinner != null) {
                        hz.a_2 resultSource;
                        // After an exchange attempt that is still not loaded or loading, the
                        // source is hz.a_2.d; otherwise the source records the reason.
                        if (mode == qm.WATERFALL_AFTER_EXCHANGE
                                && (exchangeFallback.a() == aw.a_2.NOT_LOADED
                                || exchangeFallback.a() == aw.a_2.LOADING)) {
                            resultSource = new hz.a_2.d();
                        } else {
                            resultSource = new hz.a_2.e(reason);
                        }
                        // The fallback winner is reported before it is returned.
                        f.a(fallbackWinner.getNetworkModel(), b, d_3, resultSource);
                        fallback = new b_2(fallbackWinner, resultSource);
                    }
                } else {
                    boolean hasMediationFill = false;
                    NetworkResult mediationWinner = waterfallAuditResult.d;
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
            if (fallback != null) {
                long now = System.currentTimeMillis();
                NetworkResult winner = fallback.a;
                hz.a_2 resultSource = fallback.b;
                check = new a_2(now, winner, resultSource);
            } else {
                // Try the next fallback mode in order
                check = a(CollectionsKt.drop(fallbackModes, 1), waterfallAuditResult, exchangeFallback, reason);
            }
            return check;
        }
        long now = System.currentTimeMillis();
        return new a_2(now, null, null);
    }

    /**
     * Fallback check result holding the time the check ended, the winner and its source. Winner
     * and source are null when no fallback applies.
     */
    public static final class a_2 {
        public final long a;
        public final NetworkResult b;
        public final hz.a_2 c;

        public a_2(long checkTime, NetworkResult winner, hz.a_2 resultSource) {
            a = checkTime;
            b = winner;
            c = resultSource;
        }
    }

    /**
     * Winner and result source of one successful fallback mode.
     */
    public static final class b_2 {
        public final NetworkResult a;
        public final hz.a_2 b;

        public b_2(NetworkResult winner, hz.a_2 resultSource) {
            a = winner;
            b = resultSource;
        }
    }
}
