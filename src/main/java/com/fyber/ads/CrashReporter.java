/*
 * Builds an uncaught-exception analytics event from a Throwable and sends it, stores it, or does
 * both. The listener callbacks only record providers in fields. reportErrorAndRetry reads those
 * fields to choose the product and to fill the event's extra data. If neither the SDK is
 * initialized nor the Offer Wall is started, the event is only stored and the retry runnable runs.
 * Otherwise a RetryingTask on its own single-thread executor sends it. When an adapter pool
 * supplies a started future, sending waits for it and for the adapter status repository, so a
 * networks list can be attached first.
 */
package com.fyber.ads;

import android.content.Context;

import com.fyber.FairBidSdk;
import com.fyber.fairbid.ads.OfferWall;
import com.fyber.fairbid.ads.OfferWallStartOptions;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.Utils;
import com.fyber.fairbid.mediation.adapter.AdapterPool;
import com.fyber.fairbid.sdk.session.UserSessionManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CrashReporter implements OfferWallEventListener {

    public final CacheTimingInfo dataHolder;
    public final EventSender eventSender;
    public final CrashReportUtils crashReportUtils;
    public final CrashEventFactoryProvider eventFactoryProvider;
    /**
     * Set only by onRewardEvent. It is checked before offerWallOptions when filling
     * advertising_id_disabled.
     */
    public MuteController advertisingInfoProvider;
    public OfferWallStartOptions offerWallOptions;
    /**
     * Set by onSessionEvent. When fairBidRunner is null, its presence selects AdProduct.OFFERWALL,
     * and its toMap entries supply app_id_ofw.
     */
    public RewardedEventHandler offerWallRunner;
    /**
     * Set by onOfferEvent. When non-null it selects AdProduct.FAIRBID even if offerWallRunner is
     * also set, and its toMap entries are merged last into extra data.
     */
    public RewardedEventHandler fairBidRunner;
    /**
     * Set by onAdEvent. When non-null, its event data becomes the report's eventData.
     */
    public AdEventData configProvider;

    public CrashReporter(CrashEventFactoryProvider crashEventFactoryProvider,
                         EventSender eventSender,
                         CacheTimingInfo dataHolder,
                         CrashReportUtils crashReportUtils) {
        Intrinsics.checkNotNullParameter(crashEventFactoryProvider, "crashEventFactoryProvider");
        Intrinsics.checkNotNullParameter(eventSender, "eventSender");
        Intrinsics.checkNotNullParameter(dataHolder, "dataHolder");
        Intrinsics.checkNotNullParameter(crashReportUtils, "crashReportUtils");
        this.eventFactoryProvider = crashEventFactoryProvider;
        this.eventSender = eventSender;
        this.dataHolder = dataHolder;
        this.crashReportUtils = crashReportUtils;
    }

    @Override
    public final void onAdEvent(AdEventData provider) {
        this.configProvider = provider;
    }

    @Override
    public final void onRewardEvent(MuteController provider) {
        this.advertisingInfoProvider = provider;
    }

    @Override
    public final void startOfferWall(OfferWallStartOptions provider) {
        this.offerWallOptions = provider;
    }

    @Override
    public final void onOfferEvent(DeviceInfoProvider provider) {
        this.fairBidRunner = provider;
    }

    @Override
    public final void onSessionEvent(OfferWallParams provider) {
        this.offerWallRunner = provider;
    }

    @Override
    public final void reportError(Throwable exception, AdapterPool adapterPool) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        reportErrorAndRetry(exception, adapterPool, false, null);
    }

    @Override
    public final void reportErrorAndRetry(Throwable exception, AdapterPool adapterPool, boolean wrappedRunnable, Runnable retryRunnable) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        CrashEventFactoryProvider eventFactory = eventFactoryProvider;
        Object offerWallRunner = this.offerWallRunner;
        Object fairBidRunner = this.fairBidRunner;

        // If both runners are set, FAIRBID wins. If neither is set, the report fails with
        // IllegalArgumentException before anything is built, stored or sent.
        AdProduct product;
        if (fairBidRunner != null) {
            product = AdProduct.FAIRBID;
        } else if (offerWallRunner != null) {
            product = AdProduct.OFFERWALL;
        } else {
            throw new IllegalArgumentException("This should never happen™. Either FairBid or Offer Wall has to be running at this point.");
        }

        Context context = eventFactory.context;
        CacheTimingInfo dataHolder = eventFactory.dataHolder;
        Utils.ClockHelper clockHelper = eventFactory.clockHelper;
        com.fyber.fairbid.internal.TrackingIDsUtils fairBidTrackingIDsUtils = eventFactory.fairBidTrackingIDsUtils;
        com.fyber.fairbid.internal.TrackingIDsUtils offerWallTrackingIDsUtils = eventFactory.offerWallTrackingIDsUtils;
        UserSessionManager userSessionManager = eventFactory.userSessionManager;

        // Each of these factory fields must be non-null; a null one throws here and aborts the
        // report.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(product, "module");
        Intrinsics.checkNotNullParameter(dataHolder, "dataHolder");
        Intrinsics.checkNotNullParameter(clockHelper, "clockHelper");
        Intrinsics.checkNotNullParameter(fairBidTrackingIDsUtils, "fairBidTrackingIDsUtils");
        Intrinsics.checkNotNullParameter(offerWallTrackingIDsUtils, "offerWallTrackingIDsUtils");
        Intrinsics.checkNotNullParameter(userSessionManager, "userSessionManager");

        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");

        AnalyticsEvent analyticsEvent;
        AnalyticsEventType event = AnalyticsEventType.UNCAUGHT_EXCEPTION;
        Intrinsics.checkNotNullParameter(event, "event");
        // Both branches pass 2999, the current wall-clock time and 12. FAIRBID passes the whole
        // dataHolder, the FairBid session id and the user session id. OFFERWALL passes
        // dataHolder.getLastUsedTime() and the Offer Wall session id in two places.
        switch (product) {
            case FAIRBID:
                // This only dereferences clockHelper; the timestamp itself comes from
                // System.currentTimeMillis().
                clockHelper.getClass();
                analyticsEvent = new AnalyticsEvent(new FairBidEventBase(2999, System.currentTimeMillis(), 12, dataHolder, fairBidTrackingIDsUtils.sdkSessionId, ConnectionUtils.connectionType(applicationContext), userSessionManager.getCurrentSession().getId()), null, null, null, null, null, null, null, null, null);
                break;

            case OFFERWALL:
                clockHelper.getClass();
                analyticsEvent = new AnalyticsEvent(new OfferWallEventBase(2999, System.currentTimeMillis(), 12, dataHolder.getLastUsedTime(), offerWallTrackingIDsUtils.sdkSessionId, ConnectionUtils.connectionType(applicationContext), offerWallTrackingIDsUtils.sdkSessionId), null, null, null, null, null, null, null, null, null);
                break;

            default:
                throw new NoWhenBranchMatchedException();
        }

        Intrinsics.checkNotNullParameter(analyticsEvent, "<this>");
        String pluginVersion = FairBidSdk.getPluginVersion();
        Intrinsics.checkNotNullParameter("fairbid_sdk_plugin_version", "key");
        analyticsEvent.extraData.put("fairbid_sdk_plugin_version", pluginVersion);

        Intrinsics.checkNotNullParameter(analyticsEvent, "<this>");
        String agpVersion = FairBidSdk.getAgpVersion();
        Intrinsics.checkNotNullParameter("agp_version", "key");
        analyticsEvent.extraData.put("agp_version", agpVersion);

        CacheTimingInfo cacheDataHolder = this.dataHolder;
        Intrinsics.checkNotNullParameter(analyticsEvent, "<this>");
        Intrinsics.checkNotNullParameter(cacheDataHolder, "dataHolder");
        // The value comes from this reporter's own dataHolder, not the factory's holder used for
        // the event base.
        Boolean expired = cacheDataHolder.isExpired();
        Intrinsics.checkNotNullParameter("soomla_integrated", "key");
        analyticsEvent.extraData.put("soomla_integrated", expired);

        // Prefers the rewarded-event provider, then the Offer Wall start options. With neither,
        // the key is still written, with a null value.
        Boolean hasEnabled = null;
        if (advertisingInfoProvider != null) {
            hasEnabled = advertisingInfoProvider.isAdvertisingIdDisabled();
        } else if (offerWallOptions != null) {
            hasEnabled = offerWallOptions.isAdvertisingIdDisabled();
        }
        Intrinsics.checkNotNullParameter("advertising_id_disabled", "key");
        analyticsEvent.extraData.put("advertising_id_disabled", hasEnabled);

        String exceptionName = exception.getClass().getName();
        Intrinsics.checkNotNullParameter("exception_name", "key");
        analyticsEvent.extraData.put("exception_name", exceptionName);

        String exceptionReason = exception.getLocalizedMessage();
        Intrinsics.checkNotNullParameter("exception_reason", "key");
        analyticsEvent.extraData.put("exception_reason", exceptionReason);

        Intrinsics.checkNotNullParameter(exception, "<this>");
        // printStackTrace writes the trace with its cause chain into the buffer, and the whole
        // text is stored as one string.
        StringWriter writer = new StringWriter();
        exception.printStackTrace(new PrintWriter(writer));
        String stackTrace = writer.getBuffer().toString();
        Intrinsics.checkNotNullExpressionValue(stackTrace, "writer.buffer.toString()");
        Intrinsics.checkNotNullParameter("exception_stack_trace", "key");
        analyticsEvent.extraData.put("exception_stack_trace", stackTrace);

        Boolean b = wrappedRunnable;
        Intrinsics.checkNotNullParameter("wrapped_runnable", "key");
        analyticsEvent.extraData.put("wrapped_runnable", b);

        // networks starts as null; attachNetworks may later replace it with a list of adapter
        // report maps.
        Object o = null;
        Intrinsics.checkNotNullParameter("networks", "key");
        analyticsEvent.extraData.put("networks", o);

        // Offer Wall params are copied with app_id renamed to app_id_ofw, then FairBid params are
        // merged over them, so a key in both maps keeps the FairBid value. Example: Offer Wall
        // {app_id: A} and FairBid {app_id: B} give {app_id_ofw: A, app_id: B}. A missing runner
        // still leaves its app id key, with null.
        ParamsProvider2 provider = this.fairBidRunner;
        Map appIdMap;
        ParamsProvider2 runner = this.offerWallRunner;
        if (runner != null) {
            Intrinsics.checkNotNullParameter(runner, "provider");
            Map<String, ?> runnerParams = runner.toMap();
            // The map is presized from the source size so copying does not rehash, and
            // LinkedHashMap keeps the runner's key order.
            LinkedHashMap renamedParams = new LinkedHashMap(MapsKt.mapCapacity(runnerParams.size()));
            for (Map.Entry<String, ?> entry : runnerParams.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                // the Offer Wall app id is reported separately from the FairBid one
                if (Intrinsics.areEqual(key, "app_id")) {
                    key = "app_id_ofw";
                }
                renamedParams.put(key, value);
            }
            appIdMap = renamedParams;
        } else {
            appIdMap = MapsKt.mapOf(TuplesKt.to("app_id_ofw", null));
        }
        // The map is copied to a mutable one because the FairBid entries or app_id are added next,
        // and the mapOf result cannot take them.
        Map paramsMap = MapsKt.toMutableMap(appIdMap);

        // providerAppId only records whether the FairBid map was merged. When it is null, an
        // explicit app_id: null entry is added.
        Unit providerAppId;
        if (provider != null) {
            paramsMap.putAll((Map) provider.toMap());
            providerAppId = Unit.INSTANCE;
        } else {
            providerAppId = null;
        }
        if (providerAppId == null) {
            paramsMap.put("app_id", null);
        }
        analyticsEvent.extraData.putAll(paramsMap);

        Object config = this.configProvider;
        if (config != null) {
            analyticsEvent.eventData = ((AdEventData) config).getEventData();
        }
        // A null framework or "native" leaves frameworkInfo unset. Any other name must be found in
        // FrameworkType.byName, or the report aborts with IllegalArgumentException carrying that
        // name. A null plugin version is reported as "unknown".
        String framework = com.fyber.fairbid.internal.Framework.framework;
        if (framework != null && !Intrinsics.areEqual(framework, "native")) {
            FrameworkInfo.FrameworkType frameworkType = (FrameworkInfo.FrameworkType) FrameworkInfo.FrameworkType.byName.get(framework);
            if (frameworkType == null) {
                throw new IllegalArgumentException(framework);
            }
            analyticsEvent.frameworkInfo = new FrameworkInfo(frameworkType, com.fyber.fairbid.internal.Framework.frameworkVersion, com.fyber.fairbid.internal.Framework.pluginVersion == null ? "unknown" : com.fyber.fairbid.internal.Framework.pluginVersion);
        }

        boolean isRunning = FairBidSdk.isInitialized() || OfferWall.isStarted$fairbid_sdk_release();
        if (!isRunning) {
            // nothing is running that could send the report now, so it is only kept
            this.crashReportUtils.storeReport(analyticsEvent);
            // Without a running SDK, the retry callback runs right after the report is stored,
            // without waiting for any send.
            if (retryRunnable != null) {
                ((Runnable) retryRunnable).run();
            }
            return;
        }

        // The handler is keyed by the event's type. Both the retrying task and the success/failure
        // listener are added to its listeners.
        EventHandler eventHandler = new EventHandler(analyticsEvent.base.eventType);
        Runnable sendRunnable = new Runnable() {
            @Override
            public final void run() {
                sendEvent(CrashReporter.this, analyticsEvent, eventHandler);
            }
        };
        // Each report gets its own executor. It runs the send retries and the adapter-readiness
        // listeners, and it is shut down in onRequestSucceeded.
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        Intrinsics.checkNotNullExpressionValue(executor, "executor");
        // EmptyAction is passed as the task's third argument; it is a function that does nothing.
        RetryingTask retryingTask = new RetryingTask(sendRunnable, executor, EmptyAction.instance);
        Intrinsics.checkNotNullParameter(retryingTask, "callback");
        eventHandler.listeners.add(retryingTask);
        ListenableResponseHandler.Listener listener = new ListenableResponseHandler.Listener() {
            @Override
            public final void onRequestSucceeded() {
                // The stored copy is cleared only after a successful response. sendEvent stores
                // before each attempt, so after a failure the report stays stored.
                CrashReporter.this.crashReportUtils.clearReport();
                if (retryRunnable != null) {
                    retryRunnable.run();
                }
                executor.shutdown();
            }

            @Override
            public final void onRequestFailed() {
                if (retryRunnable != null) {
                    retryRunnable.run();
                }
            }
        };
        Intrinsics.checkNotNullParameter(listener, "callback");
        eventHandler.listeners.add(listener);
        SettableFuture settableFuture;
        // With an adapter pool and its started future, the task is started only after that future
        // and the repository's ready future complete, so networks can be filled first. Otherwise
        // the task starts at once and networks stays null.
        if (adapterPool != null && (settableFuture = adapterPool.adaptersStartedFuture) != null) {
            settableFuture.addListener(new SettableFuture.Listener() {
                     @Override
                     public final void onComplete(Object o, Throwable error) {
                         onAdapterStatusReady(executor, analyticsEvent, retryingTask, (List) o, error);
                     }
                 },
                    executor);
        } else {
            retryingTask.start();
        }
    }

    /**
     * Stores the event, then sends it through eventSender with the handler whose listeners react
     * to the response. The store comes first so the report remains saved until a success clears
     * it.
     */
    public static final void sendEvent(CrashReporter this$0, final AnalyticsEvent analyticsEvent, final EventHandler eventHandler) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(analyticsEvent, "$this_apply");
        Intrinsics.checkNotNullParameter(eventHandler, "$responseHandler");
        this$0.crashReportUtils.storeReport(analyticsEvent);
        this$0.eventSender.sendEvent(analyticsEvent, eventHandler);
    }

    /**
     * Runs on the report's executor when the adapters' started future completes. It then waits on
     * the repository's ready future, on the same executor, before attaching networks and starting
     * the send.
     */
    public static final void onAdapterStatusReady(ScheduledExecutorService executor, final AnalyticsEvent analyticsEvent, final RetryingTask retryingTask, final List list, Throwable error) {
        Intrinsics.checkNotNullParameter(analyticsEvent, "$this_apply");
        Intrinsics.checkNotNullParameter(retryingTask, "$startFailRetryManager");
        AdapterStatusRepository adapterStatusRepository = com.fyber.fairbid.internal.ServiceLocator.instance.getAdapterStatusRepository();
        adapterStatusRepository.getReady().addListener(new Runnable() {
            @Override
            public final void run() {
                attachNetworks(list, adapterStatusRepository, analyticsEvent, retryingTask);
            }
        }, executor);
    }

    /**
     * Builds adapter reports from the started-adapter list and the repository, passing true. When
     * the result is non-empty, it converts each report with toMap and replaces networks with that
     * list. The send task starts in either case.
     */
    public static final void attachNetworks(List allRunners, AdapterStatusRepository adapterStatusRepository, AnalyticsEvent analyticsEvent, RetryingTask retryingTask) {
        Intrinsics.checkNotNullParameter(adapterStatusRepository, "$adapterStatusRepository");
        Intrinsics.checkNotNullParameter(analyticsEvent, "$this_apply");
        Intrinsics.checkNotNullParameter(retryingTask, "$startFailRetryManager");
        List reportedNetworks = NetworkStatusReporter.buildAdapterReports(allRunners, adapterStatusRepository, true);
        if (!reportedNetworks.isEmpty()) {
            // The list is presized to the report count, with a default of 10 when the iterable's
            // size is not known.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) reportedNetworks, 10));
            for (Iterator iterator = reportedNetworks.iterator(); iterator.hasNext(); ) {
                CachedAdCallback report = (CachedAdCallback) iterator.next();
                arrayList.add(report.toMap());
            }
            Intrinsics.checkNotNullParameter("networks", "key");
            analyticsEvent.extraData.put("networks", arrayList);
        }

        retryingTask.start();
    }

    /**
     * A zero-argument Kotlin function that returns Unit and does nothing. One shared instance
     * serves every report.
     */
    private static final class EmptyAction extends Lambda implements Function0 {
        static final EmptyAction instance = new EmptyAction();

        EmptyAction() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return Unit.INSTANCE;
        }
    }
}
