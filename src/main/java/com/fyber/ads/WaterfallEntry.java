package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.common.lifecycle.FetchResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.display.NetworkModel;

/**
 * One network of a waterfall and the result of its fetch. The result starts as "not yet requested"
 * and is replaced once by the fetch's outcome; a timeout is replaced again by the late outcome of
 * the fetch. Each accepted result is handed to the result callback with the result it replaced.
 */
public final class WaterfallEntry {

    /**
     * Told of each result the entry accepts: the result before it (the one the waterfall went by
     * until now) and the new one.
     */
    public interface ResultCallback {
        void onResult(FetchResult expectedResult, FetchResult actualResult);
    }

    /**
     * The network's adapter, null when the pool has none.
     */
    public final NetworkAdapter adapter;
    public final NetworkModel networkModel;
    public final FetchResult.Factory fetchResultFactory;
    public volatile FetchResult result;
    /**
     * The fetch started for the entry, null until it starts.
     */
    public volatile FetchRequest fetchRequest;
    /**
     * Set when the waterfall's audit timed out; the entry is then stopped as timed out.
     */
    public volatile boolean timedOut;
    public volatile ResultCallback resultCallback;

    public WaterfallEntry(NetworkAdapter adapter, NetworkModel networkModel, FetchResult initialResult,
                          FetchResult.Factory fetchResultFactory) {
        this.adapter = adapter;
        this.networkModel = networkModel;
        this.result = initialResult;
        this.fetchResultFactory = fetchResultFactory;
    }

    /**
     * Keeps the result unless the entry already has its final one.
     *
     * @return whether the result was kept
     */
    public boolean recordResult(FetchResult fetchResult) {
        FetchResult previous;
        synchronized (this) {
            previous = result;
            if (!isPending(previous)) {
                return false;
            }
            result = fetchResult;
        }
        ResultCallback callback = resultCallback;
        if (callback != null) {
            callback.onResult(previous, fetchResult);
        }
        return true;
    }

    /**
     * Ends an entry that has no result yet: it fails as timed out when the audit timed out, as
     * skipped otherwise. An entry that timed out keeps its timeout.
     */
    public synchronized void stop(String reason) {
        FetchFailure failure = result.getFetchFailure();
        if (failure != null && failure.getErrorType() == RequestFailure.NOT_YET_REQUESTED) {
            result = fetchResultFactory.createFailedResult(
                    new FetchFailure(timedOut ? RequestFailure.TIMEOUT : RequestFailure.SKIPPED, reason));
        }
    }

    /**
     * A result may still be replaced while it says "not yet requested" or "timed out".
     */
    private static boolean isPending(FetchResult fetchResult) {
        FetchFailure failure = fetchResult.getFetchFailure();
        return failure != null && (failure.getErrorType() == RequestFailure.NOT_YET_REQUESTED
                || failure.getErrorType() == RequestFailure.TIMEOUT);
    }

    @Override
    public String toString() {
        return "+-- " + networkModel.getName() + " (instance id: " + networkModel.getInstanceId()
                + ", pricing value: " + networkModel.pricingValue + ") - "
                + (result.isSuccess() ? "Fill" : String.valueOf(result.getFetchFailure()));
    }
}
