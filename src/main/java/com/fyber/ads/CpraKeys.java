package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.inmobi.ads.InMobiAdRequestStatus;

import java.util.Collections;
import java.util.Map;

/**
 * InMobi request helpers: the extras every InMobi ad is loaded with, under the privacy (CPRA)
 * extras of the request, and the mapping of InMobi request failures.
 */
public final class CpraKeys {

    /**
     * The SDK adds no extras of its own; the privacy extras of each ad are added over these.
     */
    public static final Map<String, String> defaultExtras = Collections.emptyMap();

    private CpraKeys() {
    }

    /**
     * An invalid request, which is how InMobi reports a wrong placement, empty markup or an SDK
     * that was not started, is a configuration error; other statuses are unknown failures. The
     * status message is kept.
     */
    public static FetchFailure toFetchFailure(InMobiAdRequestStatus status) {
        RequestFailure requestFailure = status.getStatusCode() == InMobiAdRequestStatus.StatusCode.REQUEST_INVALID
                ? RequestFailure.CONFIGURATION_ERROR : RequestFailure.UNKNOWN;
        return new FetchFailure(requestFailure, status.getMessage());
    }
}
