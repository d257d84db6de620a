package com.fyber.ads;

import com.facebook.ads.AdError;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.lifecycle.FetchFailure;

/**
 * Maps a Meta Audience Network load error to a FetchFailure, with the codes FacebookInterstitialListener
 * maps: 1000 to NO_FILL, 1001 to CAPPED, 1002 and 3000 to CONFIGURATION_ERROR, 2000 to INTERNAL,
 * 3001 to NETWORK_ERROR and any other code, or no error, to UNKNOWN.
 */
public final class FetchFailureMapper {

    public FetchFailure map(AdError adError) {
        int code = adError != null ? adError.getErrorCode() : -1;
        RequestFailure failure;
        switch (code) {
            case 1000:
                failure = RequestFailure.NO_FILL;
                break;
            case 1001:
                failure = RequestFailure.CAPPED;
                break;
            case 1002:
            case 3000:
                failure = RequestFailure.CONFIGURATION_ERROR;
                break;
            case 2000:
                failure = RequestFailure.INTERNAL;
                break;
            case 3001:
                failure = RequestFailure.NETWORK_ERROR;
                break;
            default:
                failure = RequestFailure.UNKNOWN;
                break;
        }
        return new FetchFailure(failure, ExtensionUtils.getErrorMessage(adError));
    }
}
