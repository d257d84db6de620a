/*
 * Converts a fetch outcome into the waterfall's state for one entry: a success becomes FILL, and a
 * failure is classed by its error type.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.common.lifecycle.FetchResult;

public final class FetchResultMappingKt {
    /**
     * Returns null for a failure with no FetchFailure, no error type, or an unlisted type, so
     * callers must handle null. Example: NETWORK_ERROR gives ADAPTER_ERROR.
     */
    public static final WaterfallMediator.EntryState toCompletionStatus(FetchResult fetchResult) {
        WaterfallMediator.EntryState obj;
        if (fetchResult.isSuccess()) {
            obj = WaterfallMediator.EntryState.FILL;
        } else {
            FetchFailure fetchFailure = fetchResult.getFetchFailure();
            RequestFailure errorType = fetchFailure != null ? fetchFailure.getErrorType() : null;
            obj = null;
            if (errorType != null) {
                switch (errorType) {
                    case TIMEOUT:
                        obj = WaterfallMediator.EntryState.TIMEOUT;
                        break;
                    case NO_FILL:
                        obj = WaterfallMediator.EntryState.NO_FILL;
                        break;
                    case SKIPPED:
                        obj = WaterfallMediator.EntryState.SKIPPED;
                        break;
                    case UNSUPPORTED_AD_TYPE:
                        obj = WaterfallMediator.EntryState.UNSUPPORTED_AD_TYPE;
                        break;
                    case CAPPED:
                        obj = WaterfallMediator.EntryState.CAPPED;
                        break;
                    // Eight error types all collapse into the single ADAPTER_ERROR state.
                    case UNKNOWN:
                    case INTERNAL:
                    case BAD_CREDENTIALS:
                    case REMOTE_ERROR:
                    case CONFIGURATION_ERROR:
                    case NETWORK_ERROR:
                    case UNAVAILABLE:
                    case ADAPTER_NOT_STARTED:
                        obj = WaterfallMediator.EntryState.ADAPTER_ERROR;
                        break;
                    // Any error type not listed above leaves the result null.
                    default:
                        break;
                }
            }
        }
        return obj;
    }
}
