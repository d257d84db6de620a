/*
 * Completes an AuctionResultProcessor's auctionResultFuture when a timed fetch finishes. It first
 * reports the outcome as programmatic or exchange, according to isPmnRequest. It then posts a load
 * status to the event bus, turns a timeout or other error into a failed FetchResult through the
 * processor's factory, and sets a NetworkResult built from that result, the model, the adapter and
 * the auction data. A canceled fetch stops the listener before any of this and leaves the future
 * unset.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.FutureUtils;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.common.lifecycle.FetchResult;
import com.fyber.fairbid.mediation.NetworkResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.display.NetworkModel;

public final class FetchResultListener implements SettableFuture.Listener<FetchResult> {
    public final AuctionData auctionData;
    public final NetworkAdapter adapter;
    public final NetworkModel model;
    public final boolean isPmnRequest;
    public final String demandSource;
    /**
     * In seconds, as given to fetchWithTimeout; used here only in the timeout reports.
     */
    public final int timeout;
    public final AuctionResultProcessor processor;
    /**
     * Taken by startNetworkRequest just before the adapter fetch; every reported duration is
     * measured from it.
     */
    public final long startTs;
    public final FetchOptions fetchOptions;

    public FetchResultListener(boolean isPmnRequest, int timeout, AuctionResultProcessor processor, FetchOptions fetchOptions, NetworkModel model,
                               NetworkAdapter adapter, AuctionData auctionData,
                               String demandSource, long startTs) {
        this.isPmnRequest = isPmnRequest;
        this.timeout = timeout;
        this.processor = processor;
        this.fetchOptions = fetchOptions;
        this.model = model;
        this.adapter = adapter;
        this.auctionData = auctionData;
        this.demandSource = demandSource;
        this.startTs = startTs;
    }

    @Override
    public final void onComplete(FetchResult fetchOld, Throwable error) {
        FetchResult fetchResult = fetchOld;

        // A canceled fetch exits here: nothing is reported or posted, and auctionResultFuture is
        // not set by this listener.
        if (fetchResult != null && fetchResult.getFetchFailure() != null
                && fetchResult.getFetchFailure().getErrorType() == RequestFailure.CANCELED) {
            return;
        }

        if (isPmnRequest) {
            int timeout = this.timeout;

            long endTs = System.currentTimeMillis();
            // Wall-clock time from startTs to this callback; a start at 5000 ms and a timeout
            // callback at 15020 ms give 10020 ms.
            long duration = endTs - startTs;
            if (fetchResult != null) {
                if (fetchResult.isSuccess()) {
                    processor.analyticsReporter.reportProgrammaticFetchSuccess(model, processor.placement, processor.adUnit,
                            processor.mediationRequest, auctionData, duration);
                } else {
                    processor.analyticsReporter.reportProgrammaticFetchFailure(model, processor.placement, processor.adUnit,
                            processor.mediationRequest, auctionData, "The fetch was unsuccessful", duration);
                }
            } else if (error != null) {
                // Timeouts go to their own report together with the configured timeout; other
                // errors are reported as failures with their message.
                if (FutureUtils.isTimeoutException(error)) {
                    processor.analyticsReporter.reportProgrammaticFetchTimeout(model, processor.placement, processor.adUnit, processor.mediationRequest, auctionData,
                            duration, timeout);
                } else {
                    processor.analyticsReporter.reportProgrammaticFetchFailure(model, processor.placement, processor.adUnit, processor.mediationRequest, auctionData,
                            "The following error arose when fetching the network: " + error.getMessage(), duration);
                }
            }
        } else {
            int timeout = this.timeout;

            long endTs = System.currentTimeMillis();
            long duration = endTs - startTs;
            if (fetchResult != null) {
                if (fetchResult.isSuccess()) {
                    processor.analyticsReporter.reportExchangeFetchSuccess(processor.placement, processor.adUnit,
                            processor.mediationRequest, auctionData, duration, processor.reportFlag);
                } else {
                    processor.analyticsReporter.reportExchangeFetchFailure(processor.placement, processor.adUnit,
                            processor.mediationRequest, auctionData, "The fetch was unsuccessful", duration, processor.reportFlag);
                }
            } else if (error != null) {
                if (FutureUtils.isTimeoutException(error)) {
                    processor.analyticsReporter.reportExchangeFetchTimeout(processor.placement, processor.adUnit, processor.mediationRequest, auctionData,
                            duration, timeout, processor.reportFlag);
                } else {
                    processor.analyticsReporter.reportExchangeFetchFailure(processor.placement, processor.adUnit, processor.mediationRequest, auctionData,
                            "The following error arose when fetching the network: " + error.getMessage(), duration, processor.reportFlag);
                }
            }
        }

        // A present result posts LOAD_SUCCESS or LOAD_FAILURE, and an error posts its status in
        // the next block, so one status follows when exactly one of result and error is set.
        if (fetchResult != null) {
            if (fetchResult.isSuccess()) {
                fetchOptions.getPlacement().getId();
                AuctionResultProcessor.postLoadStatus(new PmnLoadStatus(PmnLoadStatus.PlacementLoadingStatus.LOAD_SUCCESS,
                        model.getName(), fetchOptions.getNetworkInstanceId()));
                processor.logger.logMessage("Fetch succeeded for network: " + model.getName());
            } else {
                fetchOptions.getPlacement().getId();
                AuctionResultProcessor.postLoadStatus(new PmnLoadStatus(PmnLoadStatus.PlacementLoadingStatus.LOAD_FAILURE,
                        model.getName(), fetchOptions.getNetworkInstanceId()));
                processor.logger.logMessage("Fetch failed for network: " + model.getName());
            }
        }

        if (error != null) {
            processor.logger.logFormatted("There was an error while fetching \"%s\" with fo=%s. Error - %s", model.getName(), fetchOptions,
                    error.getMessage());
            // A timeout becomes a TIMEOUT failure. Any other error becomes SKIPPED with the
            // cause's message, or a null message when there is no cause.
            if (FutureUtils.isTimeoutException(error)) {
                processor.placement.getId();
                AuctionResultProcessor.postLoadStatus(new PmnLoadStatus(PmnLoadStatus.PlacementLoadingStatus.LOAD_TIMEOUT,
                        model.getName(), fetchOptions.getNetworkInstanceId()));
                FetchFailure fetchFailure = new FetchFailure(RequestFailure.TIMEOUT, "Request timed out");
                // Reassigning fetchOld makes the NetworkResult below carry this failed result
                // instead of a null one.
                fetchOld = processor.fetchResultFactory.createFailedResult(fetchFailure);
            } else {
                processor.placement.getId();
                AuctionResultProcessor.postLoadStatus(new PmnLoadStatus(PmnLoadStatus.PlacementLoadingStatus.UNKNOWN_ERROR,
                        model.getName(), fetchOptions.getNetworkInstanceId()));
                FetchFailure fetchFailure = new FetchFailure(RequestFailure.SKIPPED,
                        error.getCause() != null ? error.getCause().getMessage() : null);
                fetchOld = processor.fetchResultFactory.createFailedResult(fetchFailure);
            }
        }
        SettableFuture<NetworkResult> resultFuture = processor.auctionResultFuture;
        FetchResult fetchResult2;
        // If neither a result nor an error arrived, an UNKNOWN failure stamped with the current
        // time is used, so the future is set with a non-null FetchResult in every case that gets
        // here.
        if (fetchOld != null) {
            fetchResult2 = fetchOld;
        } else {
            fetchResult2 = new FetchResult(System.currentTimeMillis(), FetchFailure.UNKNOWN);
        }

        String impressionId = processor.mediationRequest.getRequestId();
        // Pricing value, advertiser domain, creative id and campaign id come from the auction
        // data. The demand source is the one chosen by the process method, and the mediation
        // request id becomes the impression id.
        resultFuture.set(new NetworkResult.Builder(fetchResult2, model, adapter, impressionId).setPricingValue(auctionData.getPricingValue()).setDemandSource(demandSource).setAdvertiserDomain(auctionData.getAdvertiserDomain()).setCreativeId(auctionData.getCreativeId()).setCampaignId(auctionData.getCampaignId()).build());

        PrefixedLogger prefixedLogger = processor.logger;
        Object[] arr = new Object[3];
        arr[0] = adapter.getCanonicalName();
        arr[1] = fetchOptions.getAdType();
        // After a timeout this logs "failed: Request timed out", using the failure's own message.
        arr[2] = fetchResult2.isSuccess() ? "success" : "failed: " + (fetchResult2.getFetchFailure() != null ? fetchResult2.getFetchFailure().getMessage() : null);
        Object[] objArr =  arr;
        prefixedLogger.logFormatted("setAuctionResult finished: %s  - ct: [%s] %s", objArr);

    }
}
