/*
 * Drives the Test Suite for one mediation network: it sorts the placements whose network models
 * match the adapter's canonical name into standard, programmatic and marketplace lists, publishes
 * each list to the main-thread event bus, and fetches or shows ads for them. Placements in the
 * standard or marketplace lists are fetched straight through the adapter, while any other
 * placement goes through a one-network auction whose outcome onAuctionResult and onNetworkResult
 * turn into a FetchResult. The three lists are replaced whole on each update, and events passed to
 * placementChangeListener rebuild them through onPlacementChanged.
 */
package com.fyber.ads;

import android.os.Handler;
import android.os.Message;

import com.fyber.fairbid.ads.banner.internal.InternalBannerOptions;
import com.fyber.fairbid.common.concurrency.ExecutorPool;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.common.lifecycle.FetchResult;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.internal.Utils;
import com.fyber.fairbid.mediation.NetworkResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.display.NetworkModel;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.placements.IPlacementsHandler;
import com.fyber.fairbid.sdk.placements.Placement;
import com.fyber.fairbid.sdk.placements.WaterfallAuditResult;
import com.fyber.fairbid.sdk.session.UserSessionTracker;
import com.fyber.fairbid.sdk.testsuite.bus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

/**
 * Handles operations for a single network on the TestSuite
 */
public final class TestSuiteNetworkController {

    /**
     * Placements that use the same network
     */
    public List<PlacementMetadata> standardPlacements;

    /**
     * Placements of the same network whose network model has type 4
     */
    public List<PlacementMetadata> marketplacePlacements;

    /**
     * Programmatic placements that use the same network
     */
    public List<PlacementMetadata> programmaticPlacements;

    /**
     * The Test Suite adapter for the network
     */
    public final NetworkAdapter adapter;

    /**
     * Configurations to get the disableMarketplace flag
     */
    public final CacheProvider sdkConfiguration;

    /**
     * Clock used for timestamps
     */
    public final Utils.ClockHelper clock;

    /**
     * Screen utilities passed to the fetch options
     */
    public final DeviceScreen screenUtils;

    /**
     * The network's test mode info
     */
    public Pair<String, Boolean> testModeInfo;

    /**
     * Pool used to execute work
     */
    public final ScheduledThreadPoolExecutor executor;

    /**
     * EventListener to be called on Placement updates
     */
    public final EventStream.EventListener<IPlacementsHandler.PlacementChangeEvent> placementChangeListener;

    public TestSuiteNetworkController(NetworkAdapter adapter, CacheProvider sdkConfiguration) {
        this.adapter = adapter;
        this.sdkConfiguration = sdkConfiguration;

        this.clock = ServiceLocator.INSTANCE.getClock();
        this.screenUtils = ServiceLocator.INSTANCE.getScreenUtils();
        this.standardPlacements = CollectionsKt.emptyList();
        this.programmaticPlacements = CollectionsKt.emptyList();
        this.executor = ExecutorPool.getInstance();

        // Events handed to this listener rebuild all three placement lists through
        // onPlacementChanged and updatePlacements.
        placementChangeListener = (event) -> onPlacementChanged(this, event);

        IPlacementsHandler placementsHandler = ServiceLocator.INSTANCE.getPlacementsHandler();
        // Runs after adapter is set and the list defaults are in place, because updatePlacements
        // reads the adapter's names and assigns all three lists, including marketplacePlacements,
        // which has no default of its own.
        updatePlacements(placementsHandler.getPlacements());

        // Publishes test mode info only once the placement lists exist; it does nothing when the
        // adapter lacks test mode or is not yet initialized.
        refreshTestModeInfo();
    }

    /**
     * Returns a future for the placement's fetch result: placements found in the standard or
     * marketplace list are fetched directly by the adapter, and any other placement, such as a
     * programmatic one or one in no list, gets a fresh future that requestAuction completes later.
     */
    public final SettableFuture<FetchResult> fetchPlacement(PlacementMetadata placementData,
                                                            InternalBannerOptions options) {
        SettableFuture<FetchResult> result;

        // Analytics is reported before the fetch path is chosen, so each call is reported once
        // whichever path it takes.
        if (placementData.adType != Constants.AdType.BANNER) {
            ServiceLocator.services.getAnalyticsReporter()
                    .reportTestSuiteRequestFromNetworkScreen(adapter.getCanonicalName(), placementData.instanceId);
        } else {
            ServiceLocator.services.getAnalyticsReporter()
                    .reportTestSuiteShowFromNetworkScreen(adapter.getCanonicalName(), placementData.instanceId);
        }

        if (!standardPlacements.contains(placementData) &&
                !marketplacePlacements.contains(placementData)) {
            result = SettableFuture.create();
            // A final alias so the lambda below can capture the same future that is returned to
            // the caller.
            final SettableFuture<FetchResult> resultFuture = result;
            // The auction reads mediation config data such as exchange data and the SDK
            // configuration, so it starts only after the config's loaded future completes, and
            // then runs on the controller's executor.
            ServiceLocator.services.getMediationConfig().getLoadedFuture().addListener(() -> {
                requestAuction(this, placementData, options, resultFuture);
            }, executor);
        } else {
            // Direct fetch options carry the adapter's canonical name, the placement's ad type,
            // its instance id and the caller's banner options.
            FetchOptions fetchOptions =
                    com.fyber.fairbid.common.lifecycle.FetchOptions.Companion
                            .builder(adapter.getCanonicalName(), placementData.adType, screenUtils)
                            .setNetworkInstanceId(placementData.instanceId)
                            .setBannerOptions(options)
                            .build();

            // The adapter's own fetch future is returned, so the caller sees the adapter's result
            // without any auction step.
            result = adapter.fetch(fetchOptions).fetchResultFuture;
        }
        return result;
    }

    public static final void onPlacementChanged(TestSuiteNetworkController controller,
                                                IPlacementsHandler.PlacementChangeEvent event) {
        controller.updatePlacements(event.getPlacements());
    }

    /**
     * Rebuilds the lists from scratch: for each placement, ad unit and network model whose name
     * equals the adapter's canonical name and whose ad type is not UNKNOWN, one PlacementMetadata
     * is made and filed as programmatic first, else marketplace when networkType is 4, else
     * standard. A model that is both programmatic and of type 4 therefore lands only in the
     * programmatic list, and a model matching in several placements yields one entry per
     * placement.
     */
    public final void updatePlacements(Map<Integer, Placement> placements) {
        List<PlacementMetadata> standardPlacements = new ArrayList<>();
        List<PlacementMetadata> programmaticPlacements = new ArrayList<>();
        List<PlacementMetadata> marketplacePlacements = new ArrayList<>();

        for (Placement placement : placements.values()) {
            for (AdUnitConfig adUnitConfig : placement.getAdUnits()) {
                for (NetworkModel networkModel : adUnitConfig.networkModels) {
                    if (Intrinsics.areEqual(networkModel.getName(), adapter.getCanonicalName()) &&
                            networkModel.adType != Constants.AdType.UNKNOWN) {

                        PlacementMetadata metadata =
                                new PlacementMetadata(networkModel.getName(),
                                        networkModel.getInstanceId(),
                                        networkModel.adType,
                                        placement,
                                        adUnitConfig,
                                        networkModel.instanceNumber,
                                        networkModel.instanceData);

                        if (networkModel.isProgrammatic()) {
                            programmaticPlacements.add(metadata);
                        } else if (networkModel.networkType == 4) {
                            marketplacePlacements.add(metadata);
                        } else {
                            standardPlacements.add(metadata);
                        }
                    }
                }
            }
        }
        // The fields are swapped only after the loops finish, so they never hold a partly filled
        // list.
        this.standardPlacements = standardPlacements;
        this.programmaticPlacements = programmaticPlacements;
        this.marketplacePlacements = marketplacePlacements;

        // Each list is posted as a pair of the adapter's marketing name and a separate copy made
        // by toList, in the order standard, programmatic, marketplace, so later rebuilds do not
        // change what subscribers received.
        Handler eventBus = EventBus.eventBusMainThread;
        Message message;
        message = eventBus.obtainMessage(33);
        message.obj = new Pair<>(adapter.getMarketingName(), CollectionsKt.toList(this.standardPlacements));
        eventBus.sendMessage(message);

        message = eventBus.obtainMessage(34);
        message.obj =
                new Pair<>(adapter.getMarketingName(), CollectionsKt.toList(this.programmaticPlacements));
        eventBus.sendMessage(message);

        message = eventBus.obtainMessage(35);
        List<PlacementMetadata> marketplacePlacementsList =
                this.marketplacePlacements;

        message.obj = new Pair<>(adapter.getMarketingName(),
                marketplacePlacementsList != null ?
                        CollectionsKt.toList(marketplacePlacementsList) : null);
        eventBus.sendMessage(message);
    }

    /**
     * When the adapter supports test mode and is initialized, caches its test mode info and posts
     * it to the main-thread bus; otherwise testModeInfo keeps its previous value, which is null
     * before the first success.
     */
    public final void refreshTestModeInfo() {
        if (adapter.hasTestMode() && adapter.isInitialized()) {

            testModeInfo = adapter.getTestModeInfo();

            Handler eventBus = EventBus.eventBusMainThread;
            Message message = eventBus.obtainMessage(8);

            message.obj = adapter.getTestModeInfo();
            eventBus.sendMessage(message);
        }
    }

    /**
     * Shows an already fetched placement: builds a test-suite MediationRequest and a PlacementShow
     * stamped with the current clock time, reports non-banner shows to analytics, and returns the
     * AdDisplay the adapter gives for the placement's ad type and instance id.
     */
    public final AdDisplay showPlacement(PlacementMetadata placementData) {
        Constants.AdType adType = placementData.adType;

        MediationRequest mediationRequest =
                new MediationRequest(adType, placementData.placement.getId());
        mediationRequest.setTestSuiteRequest();

        MediationAdRequest adRequest = new MediationAdRequest(
                placementData.placement,
                placementData.adUnit,
                mediationRequest, clock.getTime(), clock.getTime(),
                null, null, null, null, null, 2016);

        PlacementShow placementShow = new PlacementShow(adRequest,
                clock.getTime(), clock,
                ServiceLocator.services.getScheduledExecutor(), null);

        if (placementData.adType != Constants.AdType.BANNER) {
            ServiceLocator.services.getAnalyticsReporter()
                    .reportTestSuiteShowFromNetworkScreen(adapter.getCanonicalName(), placementData.instanceId);
        }

        return adapter.show(placementData.adType, placementData.instanceId, placementShow);
    }

    /**
     * Runs a one-network auction for a placement: a single NetworkModel is built for this adapter
     * from the placement's ad type, ad-unit priority, instance id and data, with all four double
     * values zero, and the ad unit is copied around that single-model list. The request is flagged
     * as a test-suite request and carries the banner options, and the auction's outcome reaches
     * onAuctionResult, which completes future.
     */
    public static final void requestAuction(TestSuiteNetworkController controller,
                                            PlacementMetadata placementData,
                                            InternalBannerOptions options,
                                            SettableFuture<FetchResult> future) {

        List<NetworkModel> fetchedNetworks = CollectionsKt.listOf(
                new NetworkModel(
                        controller.adapter.getCanonicalName(),
                        -1,
                        placementData.adType,
                        2,
                        placementData.adUnit.priority,
                        placementData.instanceId,
                        CollectionsKt.emptyList(),
                        placementData.data,
                        0.0,
                        0.0,
                        0.0,
                        0.0,
                        NoOpWebClient.INSTANCE,
                        0));

        MediationRequest mediationRequest = new MediationRequest(placementData.adType,
                placementData.sequenceId);
        mediationRequest.setTestSuiteRequest();
        mediationRequest.setInternalBannerOptions(options);

        // For banners the refresh no-fill limit comes from the banner config's
        // refresh_no_fill_limit, 3 when that key is absent.
        if (placementData.adType == Constants.AdType.BANNER) {
            int refreshNoFillLimit = ((Number) ServiceLocator.services.getMediationConfig()
                    .getSdkConfiguration().getBannerConfig()
                    .get$fairbid_sdk_release("refresh_no_fill_limit", Integer.valueOf(3))).intValue();

            mediationRequest.setBannerRefreshLimit(refreshNoFillLimit);
        }

        mediationRequest.setMediationSessionId("00000000");

        AdUnitConfig adUnitConfig = AdUnitConfig.copy(placementData.adUnit,
                CollectionsKt.emptyList(),
                fetchedNetworks);
        AuctionRequest auctionRequest = new AuctionRequest(
                mediationRequest,
                fetchedNetworks,
                placementData.placement,
                adUnitConfig,
                ServiceLocator.services.getMediationConfig().getExchangeData(),
                ServiceLocator.INSTANCE.getAdapterPool(),
                controller.executor,
                controller.clock,
                ServiceLocator.services.getAuctionDataSource(),
                ServiceLocator.services.getAnalyticsReporter(),
                false,
                true, null, SettableFuture.create());

        WaterfallAuditResult waterfallAuditResult = new WaterfallAuditResult(
                placementData.placement,
                placementData.adUnit,
                mediationRequest,
                controller.clock.getTime(),
                controller.clock.getTime());

        // Picks the ad-type config that supplies disable_marketplace; UNKNOWN throws
        // IllegalArgumentException, though updatePlacements never files UNKNOWN models, and any
        // other value throws NoWhenBranchMatchedException.
        BaseNetworkInstance configuration;
        switch (placementData.adType) {
            case REWARDED:
                configuration = controller.sdkConfiguration.getRewardedConfig();
                break;
            case INTERSTITIAL:
                configuration = controller.sdkConfiguration.getInterstitialConfig();
                break;
            case BANNER:
                configuration = controller.sdkConfiguration.getBannerConfig();
                break;
            case UNKNOWN:
                throw new IllegalArgumentException("Should not happen™");
            default:
                throw new NoWhenBranchMatchedException();
        }

        // The timeout is the ad format's auction_request_timeout, 5 when unset, and
        // disable_marketplace defaults to false when the chosen config lacks it.
        SettableFuture<TimedAd> auctionFuture = auctionRequest.start(
                placementData.adUnit.displayName,
                ((Number) placementData.adUnit.adFormat
                        .get$fairbid_sdk_release("auction_request_timeout", Integer.valueOf(5))).intValue(),
                waterfallAuditResult,
                configuration.get$fairbid_sdk_release("disable_marketplace", Boolean.FALSE).booleanValue(),
                (UserSessionTracker) ServiceLocator.services.userSessionTracker.getValue(),
                ServiceLocator.services.getAuctionParameters(),
                ServiceLocator.services.getAuctionExtras(),
                ServiceLocator.services.getPrivacySettings().isAdvertisingIdDisabled());

        SettableFuture.Listener<TimedAd> listener = (timedAd, error) -> onAuctionResult(
                future,
                placementData,
                mediationRequest,
                controller,
                timedAd,
                error);
        // The listener runs on the controller's executor, the same pool used for the auction
        // itself.
        auctionFuture.addListener(listener, controller.executor);
    }

    /**
     * Turns the auction outcome into the caller's FetchResult future: an error whose message
     * contains "No fill" becomes a NO_FILL result timed by the fetch result factory's clock, and
     * any other error fails the future. An AuctionSuccess is processed into a network result
     * handed to onNetworkResult, and any other TimedAd becomes NO_FILL. If both error and timedAd
     * are null, future is left unset.
     */
    public static final void onAuctionResult(SettableFuture<FetchResult> future,
                                             PlacementMetadata placementData,
                                             MediationRequest mediationRequest,
                                             TestSuiteNetworkController controller,
                                             TimedAd timedAd,
                                             Throwable error) {
        if (error != null) {
            String errorMsg = error.getMessage();
            // The match is case-sensitive, since ignoreCase is false: a message "No fill from
            // network" gives NO_FILL, while "no fill" fails the future with the error.
            if (errorMsg != null && StringsKt.contains((CharSequence) errorMsg, (CharSequence) "No fill", false)) {
                final FetchResult.Factory fetchResultFactory =
                        (FetchResult.Factory) ServiceLocator.services.fetchResultFactory.getValue();
                FetchFailure fetchFailure;
                fetchFailure = FetchFailure.NO_FILL;
                future.set(new FetchResult(fetchResultFactory.clock.getTime(), fetchFailure));
            } else {
                future.setException(error);
            }
        } else if (timedAd != null) {
            if (timedAd instanceof AuctionSuccess) {

                // processProgrammaticResponse turns the winning AuctionSuccess into a
                // NetworkResult future for this placement and ad unit.
                SettableFuture<NetworkResult> networkResultFuture = new AuctionResultProcessor(placementData.placement,
                        placementData.adUnit, mediationRequest, ServiceLocator.INSTANCE.getAdapterPool(),
                        controller.screenUtils,
                        (FetchResult.Factory) ServiceLocator.services.fetchResultFactory.getValue(),
                        ServiceLocator.services.getAnalyticsReporter(), controller.clock,
                        controller.executor, false,
                        new PrefixedLogger("Test suite Auction Loader", controller, new PlacementLogFormatter(placementData)))
                        .processProgrammaticResponse((AuctionSuccess) timedAd);

                SettableFuture.Listener<NetworkResult> listener = (networkResult, throwable) -> onNetworkResult(future,
                        networkResult,
                        throwable);
                networkResultFuture.addListener(listener, controller.executor);
            } else {
                final FetchResult.Factory fetchResultFactory =
                        (FetchResult.Factory) ServiceLocator.services.fetchResultFactory.getValue();
                FetchFailure fetchFailure;
                fetchFailure = FetchFailure.NO_FILL;
                future.set(new FetchResult(fetchResultFactory.clock.getTime(), fetchFailure));
            }
        }
    }

    /**
     * Handles errors the same way as onAuctionResult; a successful result is passed through only
     * when its network model is programmatic, and any other model becomes NO_FILL. If both
     * arguments are null, the future stays unset.
     */
    public static final void onNetworkResult(SettableFuture<FetchResult> future,
                                             NetworkResult networkResult, Throwable throwable) {
        if (throwable != null) {
            String errorMsg = throwable.getMessage();
            if (errorMsg != null && StringsKt.contains((CharSequence) errorMsg, (CharSequence) "No fill", false)) {
                final FetchResult.Factory fetchResultFactory =
                        (FetchResult.Factory) ServiceLocator.services.fetchResultFactory.getValue();
                FetchFailure fetchFailure;
                fetchFailure = FetchFailure.NO_FILL;
                future.set(new FetchResult(fetchResultFactory.clock.getTime(), fetchFailure));
            } else {
                future.setException(throwable);
            }
        } else if (networkResult != null) {
            if (networkResult.getNetworkModel().isProgrammatic()) {
                future.set(networkResult.getFetchResult());
            } else {
                final FetchResult.Factory fetchResultFactory =
                        (FetchResult.Factory) ServiceLocator.services.fetchResultFactory.getValue();
                FetchFailure fetchFailure;
                fetchFailure = FetchFailure.NO_FILL;
                future.set(new FetchResult(fetchResultFactory.clock.getTime(), fetchFailure));
            }
        }
    }
}
