/*
 * Turns a won auction into an ad fetch and publishes the outcome as a NetworkResult on one shared
 * future. processProgrammaticResponse and processExchangeResponse each look up an adapter in the
 * pool, report the auction outcome, build FetchOptions and hand off to startNetworkRequest. If the
 * adapter or the waterfall model is missing, they fail auctionResultFuture at once instead.
 * startNetworkRequest posts a LOADING status, starts the adapter fetch, wraps it in
 * fetchWithTimeout and registers a FetchResultListener, which later completes auctionResultFuture.
 * All paths complete the same future, created in the constructor and returned by both process
 * methods.
 */
package com.fyber.ads;

import android.os.Handler;
import android.os.Message;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.FutureForwarder;
import com.fyber.fairbid.common.concurrency.FutureUtils;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.common.lifecycle.FetchResult;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Utils;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.NetworkResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.adapter.AdapterPool;
import com.fyber.fairbid.mediation.display.NetworkModel;
import com.fyber.fairbid.mediation.pmn.ProgrammaticNetworkAdapter;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.ads.PMNAd;
import com.fyber.fairbid.sdk.placements.Placement;
import com.fyber.fairbid.sdk.testsuite.bus.EventBus;

import java.util.Iterator;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Applies the auction result to the mediation
 */
public final class AuctionResultProcessor {

    /**
     * Created once per processor and returned by both process methods. It is failed directly on
     * lookup errors, or set by FetchResultListener when a started fetch ends.
     */
    public final SettableFuture<NetworkResult> auctionResultFuture;
    public final Placement placement;
    public final AdUnitConfig adUnit;
    public final MediationRequest mediationRequest;
    public final AdapterPool adapterPool;
    public final DeviceScreen screenUtils;
    public final FetchResult.Factory fetchResultFactory;
    public final MediationEventReporter analyticsReporter;
    public final Utils.ClockHelper clockHelper;
    /**
     * Runs every listener registered in this file and is handed to FutureUtils.withTimeout for the
     * fetch deadline.
     */
    public final ScheduledExecutorService executorService;
    /**
     * Passed to the exchange auction, fetch-start and fetch-outcome reports; the programmatic
     * reports and the late-fetch reports do not take it.
     */
    public final boolean reportFlag;
    public final PrefixedLogger logger;

    public AuctionResultProcessor(Placement placement,
                                  AdUnitConfig adUnit,
                                  MediationRequest mediationRequest,
                                  AdapterPool adapterPool,
                                  DeviceScreen screenUtils,
                                  FetchResult.Factory fetchResultFactory,
                                  MediationEventReporter eventReporter,
                                  Utils.ClockHelper clockHelper,
                                  ScheduledExecutorService scheduledExecutorService,
                                  boolean reportFlag,
                                  PrefixedLogger logger) {
        this.placement = placement;
        this.adUnit = adUnit;
        this.mediationRequest = mediationRequest;
        this.adapterPool = adapterPool;
        this.screenUtils = screenUtils;
        this.fetchResultFactory = fetchResultFactory;
        this.analyticsReporter = eventReporter;
        this.clockHelper = clockHelper;
        this.executorService = scheduledExecutorService;
        this.reportFlag = reportFlag;
        this.logger = logger;

        // The future exists before any process method runs, so a method can return it still
        // pending while the fetch it started is in flight.
        auctionResultFuture = SettableFuture.create();
    }

    /**
     * Bounds an adapter's fetch by timeoutSeconds without touching the adapter's own future. The
     * result is forwarded into a copy and only the copy gets the deadline, so a timeout fails the
     * returned future while the original may still finish and be reported as a late outcome.
     * startTs comes from startNetworkRequest so late durations cover the whole fetch.
     */
    public final SettableFuture<FetchResult> fetchWithTimeout(FetchRequest fetchRequest,
                                                              int timeoutSeconds,
                                                              boolean isPmnRequest,
                                                              NetworkModel network,
                                                              AuctionData auctionData,
                                                              long startTs) {
        final SettableFuture<FetchResult> instanceFetch = fetchRequest.fetchResultFuture;
        SettableFuture<FetchResult> forwardedFetch = SettableFuture.create();
        // The deadline below wraps forwardedFetch, not instanceFetch, so instanceFetch can still
        // complete after a timeout and feed the late listener.
        instanceFetch.addListener(new FutureForwarder(instanceFetch, forwardedFetch), executorService);
        SettableFuture<FetchResult> timedFetch =
                FutureUtils.withTimeout(forwardedFetch, executorService, timeoutSeconds, TimeUnit.SECONDS);
        timedFetch.addListener(new SettableFuture.Listener<FetchResult>() {
            @Override
            public final void onComplete(FetchResult result, Throwable error) {
                // After a timeout the original fetch keeps running; its late outcome is still reported
                if (FutureUtils.isTimeoutException(error)) {
                    instanceFetch.addListener(new SettableFuture.Listener<FetchResult>() {
                        @Override
                        public void onComplete(FetchResult result, Throwable error) {
                            // A fetch that ends as CANCELED after the timeout is not reported at
                            // all.
                            if (result != null && result.getFetchFailure() != null
                                    && result.getFetchFailure().getErrorType() == RequestFailure.CANCELED) {
                                return;
                            }

                            // Duration is measured from startTs, taken before the fetch began, so
                            // it includes the time spent before the timeout; a start at 1000 ms
                            // and a late result at 13500 ms give 12500 ms.
                            long endTs = System.currentTimeMillis();
                            long duration = endTs - startTs;
                            // Programmatic late reports carry the network model, exchange ones do
                            // not. In both branches a present result is judged by isSuccess, and
                            // an error is reported with its message only when no result came.
                            if (isPmnRequest) {
                                if (result != null) {
                                    if (result.isSuccess()) {
                                        analyticsReporter.reportProgrammaticLateFetchSuccess(network, placement, adUnit,
                                                mediationRequest, auctionData, duration);
                                    } else {
                                        analyticsReporter.reportProgrammaticLateFetchFailure(network, placement, adUnit,
                                                mediationRequest, auctionData, "The fetch was unsuccessful", duration);
                                    }
                                } else if (error != null) {
                                    analyticsReporter.reportProgrammaticLateFetchFailure(network, placement, adUnit, mediationRequest, auctionData,
                                            "The following error arose when fetching the network: " + error.getMessage(), duration);
                                }
                            } else {
                                if (result != null) {
                                    if (result.isSuccess()) {
                                        analyticsReporter.reportExchangeLateFetchSuccess(placement, adUnit,
                                                mediationRequest, auctionData, duration);
                                    } else {
                                        analyticsReporter.reportExchangeLateFetchFailure(placement, adUnit,
                                                mediationRequest, auctionData, "The fetch was unsuccessful", duration);
                                    }
                                } else if (error != null) {
                                    analyticsReporter.reportExchangeLateFetchFailure(placement, adUnit, mediationRequest, auctionData,
                                            "The following error arose when fetching the network: " + error.getMessage(), duration);
                                }
                            }
                        }
                    }, executorService);
                }
            }
        }, executorService);
        // Callers get the timed future, so their listener sees the adapter's outcome or the
        // timeout, whichever comes first.
        return timedFetch;
    }

    /**
     * Obtains and sends a Message on the event bus's main-thread handler only when a receiver is
     * registered, so nothing is built otherwise. It is static so FetchResultListener can post the
     * later load statuses through it too.
     */
    public static void postLoadStatus(PmnLoadStatus pmnLoadStatus) {
        // 19 is the PMN load status event
        if (EventBus.hasReceivers(19)) {
            Handler handler = EventBus.eventBusMainThread;
            Message event = handler.obtainMessage(19);
            event.obj = pmnLoadStatus;
            handler.sendMessage(event);
        }
    }

    /**
     * Looks up the adapter named by the ad's PMN id. It then picks from auctionResponse.models the
     * first model whose name equals that adapter's canonical name and fetches through it, using
     * the model's own load timeout. If either lookup fails, a programmatic auction failure is
     * reported and auctionResultFuture is failed with a specific error, and no fetch is started.
     */
    public final SettableFuture<NetworkResult> processProgrammaticResponse(AuctionSuccess auctionResponse) {
        PMNAd pmnAd = auctionResponse.pmnAd;
        AuctionData auctionData = auctionResponse.auctionData;
        logger.logMessage("processProgrammaticResponse called for : ["+pmnAd+"]");
        String pmnId = pmnAd.getPmnId();
        AdapterPool adapterPool = this.adapterPool;
        NetworkAdapter networkAdapter;
        // Lookups on the shared pool hold its monitor, here and in processExchangeResponse.
        synchronized (adapterPool) {
            networkAdapter = adapterPool.getAdapter(pmnId, true);
        }

        // instanceof is false for null, so a missing adapter and an adapter of another kind both
        // take this failure path.
        if (!(networkAdapter instanceof ProgrammaticNetworkAdapter)) {
            analyticsReporter.reportProgrammaticAuctionFailure(placement, adUnit, mediationRequest, auctionData,
                    "The programmatic adapter could not be found");
            logger.logMessage("processExchangeAdResponseProgrammatic cannot find PMN adapter for " + pmnId);
            auctionResultFuture.setException(new AuctionErrors.ProgrammaticAdapterNotFoundError(pmnId));
            return auctionResultFuture;
        }

        Iterable models = auctionResponse.models;
        String canonicalName = networkAdapter.getCanonicalName();

        NetworkModel winningNetworkModel = null;

        // Get the model
        Iterator iterator = models.iterator();
        // Only the first model with a matching name is used and later duplicates are ignored; an
        // empty models collection leads to the NoWaterfallNetworkError path below.
        while (iterator.hasNext()) {
            Object next = iterator.next();
            // Intrinsics.areEqual compares with equals and tolerates a null model name.
            if (Intrinsics.areEqual((Object)(((NetworkModel) next).getName()), (Object) canonicalName)) {
                winningNetworkModel = (NetworkModel) next;
                break;
            }
        }

        NetworkModel networkModel = winningNetworkModel;
        if (networkModel == null) {
            analyticsReporter.reportProgrammaticAuctionFailure(placement, adUnit, mediationRequest, auctionData,
                    "The waterfall doesn't contain this network as a programmatic one");
            logger.logMessage("There was an issue retrieving the proper network configuration from the waterfall");
            auctionResultFuture.setException(new AuctionErrors.NoWaterfallNetworkError());
            return auctionResultFuture;
        }

        // Success is reported only after both lookups have passed, and before the fetch starts.
        analyticsReporter.reportProgrammaticAuctionSuccess(networkModel, placement, adUnit, mediationRequest, auctionData);

        String name = networkModel.getName();
        Constants.AdType adType = placement.getAdType();
        DeviceScreen screenUtils = this.screenUtils;

        FetchOptions.Builder fetchOptions = new FetchOptions.Builder(name, adType, screenUtils);
        String instanceId = networkModel.getInstanceId();
        fetchOptions.networkInstanceId = instanceId;
        fetchOptions.fromAuction = true;
        // Setting pmnAd is what makes startNetworkRequest treat this fetch as programmatic, since
        // it branches on getPmnAd() being non-null.
        fetchOptions.pmnAd = pmnAd;
        Placement placement = this.placement;

        fetchOptions.placement = placement;
        fetchOptions.internalBannerOptions = mediationRequest.getInternalBannerOptions();

        FetchOptions fetchOptions2 = new FetchOptions(fetchOptions, null);

        logger.logMessage("processExchangeAdResponseProgrammatic success for network: " + pmnId + " [" + placement.getAdType() + "]");

        // A marketing name "X" yields the demand source "X bidder", which ends up on the
        // NetworkResult.
        String demandSource = networkAdapter.getMarketingName() + " bidder";

        // Treated as seconds, because fetchWithTimeout applies TimeUnit.SECONDS to it.
        int loadTimeout = networkModel.getLoadTimeout();

        startNetworkRequest(networkAdapter, networkModel, fetchOptions2, auctionData, demandSource, loadTimeout);
        return auctionResultFuture;
    }

    /**
     * Builds a network model on the spot for the exchange network, carrying the bid price from the
     * response, instead of finding one in the waterfall. It then fetches through the exchange
     * adapter, using the ad format's exchange_load_timeout. If the adapter is missing, an exchange
     * auction failure is reported and auctionResultFuture is failed.
     */
    public final SettableFuture<NetworkResult> processExchangeResponse(MarketplaceAuction auctionResponse) {
        AuctionData auctionData = auctionResponse.auctionData;
        AdResponseData adResponseData = auctionResponse.marketplaceAuctionResponse;
        double bidPrice = adResponseData.price;
        // Only the name, ad type, priority, placement name and bid price come from live data; the
        // other constructor arguments are fixed values.
        NetworkModel networkModel = new NetworkModel(Network.FYBERMARKETPLACE.getCanonicalName(),
                -1, placement.getAdType(), 3, adUnit.priority,
                placement.getName(), CollectionsKt.emptyList(), MapsKt.emptyMap(),
                0.0, bidPrice, 0.0, 0.0,
                NoOpWebClient.INSTANCE, 0);
        AdapterPool adapterPool = this.adapterPool;
        NetworkAdapter networkAdapter;
        synchronized (adapterPool) {
            networkAdapter = adapterPool.getAdapter(networkModel.getName(), true);
        }

        // Unlike the programmatic path, only null is rejected: any adapter registered under this
        // name is accepted.
        if (networkAdapter != null) {
            analyticsReporter.reportExchangeAuctionSuccess(placement, adUnit, mediationRequest, auctionData,
                    reportFlag);

            String name = networkModel.getName();
            Constants.AdType adType = placement.getAdType();
            DeviceScreen screenUtils = this.screenUtils;

            FetchOptions.Builder fetchOptions = new FetchOptions.Builder(name, adType, screenUtils);
            String instanceId = networkModel.getInstanceId();
            fetchOptions.networkInstanceId = instanceId;
            fetchOptions.fromAuction = true;
            // This path sets adResponseData where the programmatic path sets pmnAd, and
            // startNetworkRequest picks its report branch from getPmnAd().
            fetchOptions.adResponseData = adResponseData;
            Placement placement = this.placement;

            fetchOptions.placement = placement;
            fetchOptions.internalBannerOptions = mediationRequest.getInternalBannerOptions();

            FetchOptions fetchOptions2 = new FetchOptions(fetchOptions, null);

            logger.logMessage("processExchangeResponse" + " [" + placement.getAdType() + "]");

            // The demand source comes from the auction data here, not from the adapter's name.
            String demandSource = auctionData.getDemandSource();

            // 10 is passed as the lookup's default. The value is read as a Number and truncated by
            // intValue, so a stored 7.9 becomes 7 seconds.
            Number cast = ((Number) adUnit.adFormat.get$fairbid_sdk_release("exchange_load_timeout", Integer.valueOf(10)));
            startNetworkRequest(networkAdapter, networkModel, fetchOptions2, auctionData, demandSource, cast.intValue());
        } else {
            analyticsReporter.reportExchangeAuctionFailure(placement, adUnit, mediationRequest, auctionData,
                    "The Marketplace adapter could not be found", reportFlag);
            auctionResultFuture.setException(new AuctionErrors.MarketplaceAdapterNotFoundError());
        }

        return auctionResultFuture;
    }

    /**
     * Starts the fetch on the given network adapter and reports its outcome.
     *
     * @param networkAdapter {@link NetworkAdapter} to load
     * @param networkModel {@link NetworkModel}
     * @param fetchOptions {@link FetchOptions}
     * @param auctionData {@link AuctionData} auction data
     * @param demandSource demand source set on the network result
     * @param timeout request timeout in seconds
     */
    public final void startNetworkRequest(NetworkAdapter networkAdapter,
                                          NetworkModel networkModel,
                                          FetchOptions fetchOptions,
                                          AuctionData auctionData,
                                          String demandSource,
                                          int timeout) {
        logger.logMessage("startNetworkRequest calling adapter start: "
                + networkAdapter.getCanonicalName()
                + "[" + fetchOptions.getAdType() + "]"
                + " fo = " + fetchOptions);

        PmnLoadStatus.PlacementLoadingStatus status = PmnLoadStatus.PlacementLoadingStatus.LOADING;

        placement.getId();
        // LOADING is posted before the adapter is asked to fetch, so receivers see it ahead of any
        // outcome status that FetchResultListener posts.
        postLoadStatus(new PmnLoadStatus(status,
                networkModel.getName(), fetchOptions.getNetworkInstanceId()));

        // Taken before fetch() is called, so durations in both listeners include the adapter's own
        // fetch call.
        long startTs = System.currentTimeMillis();
        // A non-null pmnAd marks a programmatic request. This one flag picks the report methods
        // here, in fetchWithTimeout's late listener and in FetchResultListener.
        boolean isPmnRequest = fetchOptions.getPmnAd() != null;

        FetchRequest instanceFetch = networkAdapter.fetch(fetchOptions);
        SettableFuture<FetchResult> fetchResultFuture =
                fetchWithTimeout(instanceFetch,
                        timeout,
                        isPmnRequest,
                        networkModel,
                        auctionData,
                        startTs);

        if (isPmnRequest) {
            analyticsReporter.reportProgrammaticFetchStart(networkModel, placement, adUnit, mediationRequest,
                    auctionData);
        } else {
            analyticsReporter.reportExchangeFetchStart(placement, adUnit,
                    mediationRequest, auctionData, reportFlag);
        }


        // This listener is the one that completes auctionResultFuture. It runs on executorService
        // once the timed future finishes, whether with a result, an error or a timeout.
        fetchResultFuture.addListener(new FetchResultListener(isPmnRequest, timeout, this, fetchOptions, networkModel, networkAdapter,
                auctionData, demandSource, startTs), executorService);
    }
}
