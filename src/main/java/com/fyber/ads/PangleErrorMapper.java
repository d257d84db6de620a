package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.lifecycle.FetchFailure;

/**
 * Maps the error code of a failed Pangle load to a FetchFailure.
 */
public final class PangleErrorMapper {
    /**
     * Pangle has no ad for the request.
     */
    public static final int NO_AD = 20001;
    /**
     * Pangle was asked for an ad before its initialisation succeeded.
     */
    public static final int NOT_INITIALIZED = 40000;
    /**
     * The slot id of the request is empty or unknown.
     */
    public static final int INVALID_SLOT_ID = 40006;

    private PangleErrorMapper() {
    }

    public static FetchFailure toFetchFailure(int code) {
        switch (code) {
            case NO_AD:
                return FetchFailure.NO_FILL;
            case NOT_INITIALIZED:
                return FetchFailure.ADAPTER_NOT_STARTED;
            case INVALID_SLOT_ID:
                return new FetchFailure(RequestFailure.CONFIGURATION_ERROR, "Invalid slot id");
            default:
                return new FetchFailure(RequestFailure.UNKNOWN, "Pangle error " + code);
        }
    }
}
