package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.common.lifecycle.FetchResult;

public final class FetchResultMappingKt {
    /**
     * Maps a fetch result to a waterfall status. Success becomes FILL. Credential, network,
     * configuration, remote, internal, unavailable, unknown and not-started errors all become
     * ADAPTER_ERROR. The result is null when a failed result has no failure or error type, or the
     * type is not listed.
     */
    public static final Waterfall.FetchStatus toCompletionStatus(FetchResult fetchResult) {
        Waterfall.FetchStatus obj;
        if (fetchResult.isSuccess()) {
            obj = Waterfall.FetchStatus.FILL;
        } else {
            FetchFailure fetchFailure = fetchResult.getFetchFailure();
            RequestFailure errorType = fetchFailure != null ? fetchFailure.getErrorType() : null;
            obj = null;
            if (errorType != null) {
                switch (errorType) {
                    case TIMEOUT:
                        obj = Waterfall.FetchStatus.TIMEOUT;
                        break;
                    case NO_FILL:
                        obj = Waterfall.FetchStatus.NO_FILL;
                        break;
                    case SKIPPED:
                        obj = Waterfall.FetchStatus.SKIPPED;
                        break;
                    case UNSUPPORTED_AD_TYPE:
                        obj = Waterfall.FetchStatus.UNSUPPORTED_AD_TYPE;
                        break;
                    case CAPPED:
                        obj = Waterfall.FetchStatus.CAPPED;
                        break;
                    case UNKNOWN:
                    case INTERNAL:
                    case BAD_CREDENTIALS:
                    case REMOTE_ERROR:
                    case CONFIGURATION_ERROR:
                    case NETWORK_ERROR:
                    case UNAVAILABLE:
                    case ADAPTER_NOT_STARTED:
                        obj = Waterfall.FetchStatus.ADAPTER_ERROR;
                        break;
                    default:
                        break;
                }
            }
        }
        return obj;
    }
}
