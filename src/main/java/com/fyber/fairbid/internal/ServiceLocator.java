package com.fyber.fairbid.internal;

import android.app.Application;
import android.content.Context;

import com.fyber.ads.AdEventData;
import com.fyber.ads.AdEventListener;
import com.fyber.ads.AnalyticsEvent;
import com.fyber.ads.AdEvents;
import com.fyber.ads.AdProduct;
import com.fyber.ads.AdServices;
import com.fyber.ads.AdTransparencyEventReporter;
import com.fyber.ads.AdapterStatusRepository;
import com.fyber.ads.AdvertisingIdCallable;
import com.fyber.ads.AnalyticsEventType;
import com.fyber.ads.AnalyticsReporter;
import com.fyber.ads.AppVersionUtils;
import com.fyber.ads.AutoRequestController;
import com.fyber.ads.AutoRequestRestarter;
import com.fyber.ads.BannerManager;
import com.fyber.ads.BannerEventDispatcher;
import com.fyber.ads.ClockedCache;
import com.fyber.ads.CacheTimingInfo;
import com.fyber.ads.ConfigCache;
import com.fyber.ads.CrashEventFactoryProvider;
import com.fyber.ads.CrashReportUtils;
import com.fyber.ads.CrashReporter;
import com.fyber.ads.DeviceInfoProvider;
import com.fyber.ads.DeviceScreen;
import com.fyber.ads.DisplayManager;
import com.fyber.ads.EventExtrasProvider;
import com.fyber.ads.EventSender;
import com.fyber.ads.EventSendingQueue;
import com.fyber.ads.EventTracker;
import com.fyber.ads.ExecutorHolder;
import com.fyber.ads.ExecutorPool2;
import com.fyber.ads.ExpirationTimers;
import com.fyber.ads.IdUtils;
import com.fyber.ads.ImpressionsStore;
import com.fyber.ads.InterstitialAdEventForwarder;
import com.fyber.ads.ListenerHolder;
import com.fyber.ads.LogBridge;
import com.fyber.ads.MapBackedPrivacyData;
import com.fyber.ads.MediationPostActions;
import com.fyber.ads.MediationCallbacks;
import com.fyber.ads.MuteController;
import com.fyber.ads.PausableRunnable2;
import com.fyber.ads.PlayServicesCheck;
import com.fyber.ads.PrivacyStore;
import com.fyber.ads.QueuingEventSender;
import com.fyber.ads.RewardedListenerForwarder;
import com.fyber.ads.ScreenshotReporter;
import com.fyber.ads.ScreenshotScheduler;
import com.fyber.ads.SdkCrashReporter;
import com.fyber.ads.SdkStartFailReference;
import com.fyber.ads.SdkStartTracker;
import com.fyber.ads.SdkVersionInfo;
import com.fyber.ads.SessionTracker;
import com.fyber.ads.StartEventResponseHandler;
import com.fyber.ads.TestSuiteAnalytics;
import com.fyber.ads.TestSuiteUtils;
import com.fyber.ads.TrackingEventReporter;
import com.fyber.fairbid.ads.FairBidListener;
import com.fyber.fairbid.common.concurrency.ExecutorPool;
import com.fyber.fairbid.common.lifecycle.FetchResult;
import com.fyber.fairbid.mediation.MediationManager;
import com.fyber.fairbid.mediation.adapter.AdapterPool;
import com.fyber.fairbid.mediation.config.MediationConfig;
import com.fyber.fairbid.sdk.placements.PlacementsHandler;
import com.fyber.fairbid.sdk.session.UserSessionManager;
import com.fyber.fairbid.sdk.session.UserSessionTracker;
import com.fyber.fairbid.user.UserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The SDK's registry: builds each core object once, at the first start, and hands them out. It is
 * one object; the SDK's files reach it under several static names, all the same instance.
 */
public final class ServiceLocator extends ServiceRegistry {

    public static final ServiceLocator INSTANCE = new ServiceLocator();
    public static final ServiceLocator instance = INSTANCE;
    public static final ServiceLocator services = INSTANCE;
    public static final ServiceLocator components = INSTANCE;
    public static final ServiceLocator registry = INSTANCE;
    public static final ServiceLocator testSuiteModule = INSTANCE;
    public static final ServiceLocator eventTracker = INSTANCE;
    public static final ServiceLocator analyticsReporterProvider = INSTANCE;

    /**
     * The start options: the app id, whether auto-requesting and the advertising id are on.
     */
    private final MuteController muteController = new MuteController(fairBidState.getValue());
    private final ScheduledThreadPoolExecutor executorService = ExecutorPool.getInstance();
    private final ExecutorPool2 uiExecutor = new ExecutorPool2();
    private final AdapterPool adapterPool = new AdapterPool();
    private final MediationConfig mediationConfig = new MediationConfig();
    private final PlacementsHandler placementsHandler = new PlacementsHandler();
    private final Utils.ClockHelper clock = new Utils.ClockHelper();
    /**
     * The executor the SDK's HTTP requests run on.
     */
    private final ExecutorHolder httpClient = new ExecutorHolder(executorService);
    /**
     * The one stream of ad lifecycle events.
     */
    public final AdEvents adEvents = new AdEvents();
    public final Lazy<UserSessionTracker> userSessionTracker = LazyKt.lazy(UserSessionTracker::new);
    public final Lazy<FetchResult.Factory> fetchResultFactory = LazyKt.lazy(() -> new FetchResult.Factory(clock));
    /**
     * Whether Google Play services are on the device; read once the SDK has been initialised.
     */
    public final Lazy<PlayServicesCheck> deviceUtils = LazyKt.lazy(() -> new PlayServicesCheck(getContext()));
    /**
     * The app's interstitial, rewarded and banner listeners, and the Test Suite's.
     */
    private final ListenerHolder listenerHolder = new ListenerHolder();
    /**
     * When each full-screen placement was last closed.
     */
    private final ClockedCache fullscreenAdCloseTimestamps = new ClockedCache(clock);
    /**
     * The past impressions of the placements, for capping.
     */
    public final Lazy<ImpressionsStore> impressionsStore = LazyKt.lazy(() -> new ImpressionsStore(getContext()));
    /**
     * The expiry timers of the auction fills, stopped when a fill is shown.
     */
    public final ExpirationTimers expirationTimers = new ExpirationTimers(executorService, clock);

    private final Lazy<TestSuiteUtils> testSuiteUtils =
            LazyKt.lazy(() -> new TestSuiteUtils(new SdkVersionInfo(AppVersionUtils.getAppVersion(getContext()))));

    private volatile ContextReference contextReference;
    private volatile UserSessionManager userSessionManager;
    private volatile TestSuiteAnalytics analyticsReporter;
    private volatile CrashReporter crashReporter;
    private volatile MediationCallbacks mediationCallbacks;
    private volatile MediationManager mediationManager;
    private volatile AutoRequestController autoRequestController;
    private volatile SdkStartTracker sdkStartTracker;
    /**
     * Shows the fetched placements; built once the SDK is initialised.
     */
    public final Lazy<DisplayManager> displayManager = LazyKt.lazy(() -> new DisplayManager(executorService, adEvents, clock,
            analyticsReporter, autoRequestController, mediationConfig, impressionsStore.getValue(), placementsHandler,
            expirationTimers, mediationManager, mediationManager.mediateEndpointHandler));
    /**
     * The banners on screen, one per placement; built at the first banner call.
     */
    private final Lazy<BannerManager> bannerManager = LazyKt.lazy(() -> new BannerManager(adEvents, analyticsReporter,
            executorService, uiExecutor, new DeviceScreen(getContext()), displayManager.getValue(), contextReference));
    private volatile AdServices adServices;
    /**
     * The extras of the SDK start events: the start option the other parameters leave out, whether
     * the user is a child.
     */
    public final Lazy<EventExtrasProvider> eventExtrasProvider = LazyKt.lazy(() -> () -> {
        Map<String, Object> extras = new HashMap<>();
        extras.put("is_child", UserInfo.isChild());
        return extras;
    });

    private ServiceLocator() {
    }

    /**
     * Builds the services, once; later calls do nothing.
     */
    public synchronized void init(Context context) {
        if (contextReference != null) {
            return;
        }
        ContextReference contextReference = new ContextReference(context);
        userSessionManager = new UserSessionManager(userSessionTracker.getValue());
        // Auto-requesting pauses while the app is in the background.
        autoRequestController = new AutoRequestController(muteController.initialized, executorService, contextReference,
                new PlacementRetriever(placementsHandler));
        contextReference.getBackgroundAdPriority().listeners.add(autoRequestController);
        buildAnalytics(contextReference);
        mediationCallbacks = new MediationCallbacks(uiExecutor, analyticsReporter);
        mediationManager = new MediationManager(fairBidState.getValue(), contextReference, executorService, mediationConfig,
                placementsHandler, adapterPool, mediationCallbacks, userSessionManager, analyticsReporter,
                new ConfigCache(contextReference.getApplicationContext()));
        registerAdEventListeners(contextReference);
        this.contextReference = contextReference;
        // The headers of the configuration answers can turn on debug logs, a GAM test device and the Test Suite.
        mediationManager.responseHeadersListener = new MediationPostActions(uiExecutor, executorService, contextReference,
                getTestSuiteUtils())::handleHeaders;
    }

    /**
     * The analytics: events queued and sent to the events endpoint, the SDK start events, the
     * reporter of the mediation events and the crash reporter.
     */
    private void buildAnalytics(ContextReference contextReference) {
        Context context = contextReference.getApplicationContext();
        TrackingIDsUtils trackingIDsUtils = new TrackingIDsUtils(context);
        CacheTimingInfo dataHolder = new SdkDataHolder(context);
        AnalyticsEvent.EventFactory eventFactory = new AnalyticsEvent.EventFactory(context, dataHolder, trackingIDsUtils, userSessionManager);
        EventSender eventSender = new EventSender(httpClient, new LogBridge());
        PausableRunnable2.Dependencies foregroundTasks = new PausableRunnable2.Dependencies(contextReference, executorService);
        QueuingEventSender queuingEventSender = new QueuingEventSender(eventSender, executorService, foregroundTasks);
        StartEventResponseHandler startEventResponseHandler = new StartEventResponseHandler(dataHolder, queuingEventSender,
                new AdEventData(new AdEventData.Storage(context.getSharedPreferences(UserInfo.SDK_PREFERENCES, Context.MODE_PRIVATE))));
        IdUtils idUtils = new IdUtils(contextReference, contextReference, muteController, new AdvertisingIdCallable(context));
        DeviceScreen deviceScreen = new DeviceScreen(context);
        sdkStartTracker = new SdkStartTracker(AdProduct.FAIRBID, eventFactory, executorService, eventSender,
                startEventResponseHandler, new DeviceInfoProvider(context, idUtils, deviceScreen, trackingIDsUtils, new Utils(), muteController),
                foregroundTasks, dataHolder, muteController);
        startEventResponseHandler.reportStartEventFailure = new SdkStartFailReference(sdkStartTracker);
        analyticsReporter = new TestSuiteAnalytics(eventFactory, new MapBackedPrivacyData.PrivacyStateFactory(new PrivacyStore(context)),
                executorService, clock, deviceScreen, new EventSendingQueue(queuingEventSender, mediationConfig.eventsConfiguration),
                trackingIDsUtils, fullscreenAdCloseTimestamps, LazyKt.lazy(() -> autoRequestController), sdkStartTracker);
        adServices = new AdServices(mediationConfig, adapterPool, executorService, analyticsReporter, clock, idUtils, trackingIDsUtils,
                analyticsReporter.privacyParamsFactory.privacyStore, deviceScreen, fetchResultFactory.getValue(), expirationTimers);
        crashReporter = new CrashReporter(new CrashEventFactoryProvider(context, dataHolder, clock, trackingIDsUtils,
                trackingIDsUtils, userSessionManager), eventSender, dataHolder, new CrashReportUtils(context));
    }

    /**
     * Puts the listeners of the ad lifecycle on the one stream: the app's full-screen and banner
     * listeners hear from it on the main thread, the ad transparency reports are made in the
     * background, the user session counts the shows, clicks and completions, and the auto-request
     * restarter follows it.
     */
    private void registerAdEventListeners(ContextReference contextReference) {
        UserSessionTracker sessionTracker = userSessionTracker.getValue();
        adEvents.events.addListener(sessionTracker, executorService);
        adEvents.events.addListener(new InterstitialAdEventForwarder(autoRequestController, executorService, uiExecutor,
                fullscreenAdCloseTimestamps, sessionTracker, listenerHolder), uiExecutor);
        adEvents.events.addListener(new RewardedListenerForwarder(autoRequestController, executorService, uiExecutor,
                fullscreenAdCloseTimestamps, sessionTracker, listenerHolder), uiExecutor);
        adEvents.events.addListener(new BannerEventDispatcher(autoRequestController, uiExecutor, listenerHolder), uiExecutor);
        adEvents.events.addListener(new AdTransparencyEventReporter(analyticsReporter, adapterPool), executorService);
        adEvents.events.addListener(new TrackingEventReporter(executorService, analyticsReporter, clock), executorService);
        adEvents.events.addListener(new ScreenshotScheduler(new ScreenshotReporter(analyticsReporter, executorService, clock),
                adapterPool, contextReference, executorService), executorService);
        Context applicationContext = contextReference.getApplicationContext();
        if (applicationContext instanceof Application) {
            new AutoRequestRestarter(autoRequestController, executorService)
                    .register((Application) applicationContext, contextReference, adEvents);
        }
    }

    public boolean isInitialized() {
        return contextReference != null;
    }

    /**
     * Starts the SDK with the start options set: the listener hears of the start, the events go to
     * the events endpoint, and mediation starts.
     */
    public synchronized void start(FairBidListener listener) {
        mediationCallbacks.fairBidListenerDelegate.setValue(mediationCallbacks, MediationCallbacks.properties[0], listener);
        EventSender.endpoint = Endpoints.getEventsUrl();
        // From now on the crash reports are the SDK's, with its parameters, start options and install metrics.
        crashReporter.onOfferEvent((DeviceInfoProvider) sdkStartTracker.systemParamsProvider);
        crashReporter.onRewardEvent(muteController);
        crashReporter.onAdEvent(sdkStartTracker.startEventResponseHandler.installMetricsManager);
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof SdkCrashReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new SdkCrashReporter(Thread.getDefaultUncaughtExceptionHandler()));
        }
        if (mediationManager.start(muteController.label)) {
            // Sessions follow the app going to the background and coming back.
            contextReference.getBackgroundAdPriority().listeners.add(new SessionTracker(mediationManager));
            sdkStartTracker.start();
        }
    }

    @Override
    public ContextReference getContextReference() {
        return contextReference;
    }

    @Override
    public CrashReporter getCrashReporter() {
        return crashReporter;
    }

    public Context getContext() {
        return contextReference.getApplicationContext();
    }

    public MuteController getMuteController() {
        return muteController;
    }

    /**
     * @return what mutes the networks' ads when the app mutes the SDK
     */
    public AdapterPool getMuteStateListener() {
        return adapterPool;
    }

    public AdapterPool getAdapterPool() {
        return adapterPool;
    }

    public static MediationConfig getMediationConfig() {
        return INSTANCE.mediationConfig;
    }

    public PlacementsHandler getPlacementsHandler() {
        return placementsHandler;
    }

    public MediationManager getMediationManager() {
        return mediationManager;
    }

    /**
     * @return the manager of the banners, which the Banner API and the Test Suite show them through
     */
    public AdEventListener getAdEventListener() {
        return bannerManager.getValue();
    }

    /**
     * @return how each network stands; the Test Suite reaches it as its event bus and as the
     * mediation settings service too
     */
    public AdapterStatusRepository getAdapterStatusRepository() {
        return adapterPool;
    }

    public AdapterStatusRepository getEventBus() {
        return adapterPool;
    }

    public AdapterStatusRepository getMediationSettingsService() {
        return adapterPool;
    }

    /**
     * @return what opens the Test Suite and shows its integration popup
     */
    public TestSuiteUtils getTestSuiteUtils() {
        return testSuiteUtils.getValue();
    }

    /**
     * @return what the placement requests run with: the networks, the analytics, the device's ids,
     * the privacy choices, and the exchange fallbacks in flight
     */
    public AdServices getAdServices() {
        return adServices;
    }

    /**
     * The device's screen, ids, tracking ids, privacy choices and start options, as the Test
     * Suite's one-network auctions take them.
     */
    public DeviceScreen getScreenUtils() {
        return adServices.screenUtils;
    }

    public IdUtils getAuctionDataSource() {
        return adServices.idUtils;
    }

    public TrackingIDsUtils getAuctionParameters() {
        return adServices.trackingIdsUtils;
    }

    public PrivacyStore getAuctionExtras() {
        return adServices.privacyStore;
    }

    public MuteController getPrivacySettings() {
        return muteController;
    }

    public AutoRequestController getAutoRequestController() {
        return autoRequestController;
    }

    /**
     * @return the slots of the app's interstitial and rewarded listeners and their fallbacks
     */
    public ListenerHolder getFullscreenAdListeners() {
        return listenerHolder;
    }

    /**
     * @return the same listener slots, which the Test Suite fills while its screens are open
     */
    public ListenerHolder getTestSuiteListeners() {
        return listenerHolder;
    }

    public AnalyticsReporter getAnalyticsReporter() {
        return analyticsReporter;
    }

    @Override
    public TestSuiteAnalytics getTestSuiteAnalytics() {
        return analyticsReporter;
    }

    public TestSuiteAnalytics getAnalytics() {
        return analyticsReporter;
    }

    /**
     * @return the same reporter, as the Test Suite screens ask for it
     */
    public TestSuiteAnalytics get() {
        return analyticsReporter;
    }

    public TestSuiteAnalytics getTestModeFairBidAnalytics() {
        return analyticsReporter;
    }

    /**
     * Reports an event of this type with only the data every event carries.
     */
    public void trackEvent(AnalyticsEventType type) {
        AnalyticsEvent event = analyticsReporter.eventFactory.createEvent(type);
        EventTracker.dispatch(analyticsReporter.blockingEventSender, event, "event", event, false);
    }

    public Utils.ClockHelper getClock() {
        return clock;
    }

    public ExecutorHolder getHttpClient() {
        return httpClient;
    }

    public ScheduledThreadPoolExecutor getScheduledExecutor() {
        return executorService;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public Executor getExecutor() {
        return executorService;
    }

    /**
     * @return the executor of the main thread
     */
    public ExecutorPool2 getUiExecutor() {
        return uiExecutor;
    }
}
