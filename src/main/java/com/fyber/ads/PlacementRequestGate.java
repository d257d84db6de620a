/*
 * Singleton gate that lets a request through once per placement id. The request must be manual,
 * non-test and non-refresh, and the placement's default ad unit must have trackFirstRequest set.
 * Ids go into a static set that nothing here removes from, and an ineligible request never records
 * its id. tryAcquire is synchronized on the instance, so the contains check and the add happen
 * together for callers that share INSTANCE.
 */
package com.fyber.ads;

import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.placements.Placement;

import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;

public final class PlacementRequestGate {

    public static final PlacementRequestGate INSTANCE = new PlacementRequestGate();

    public static final LinkedHashSet requestedPlacementIds = new LinkedHashSet<>();

    // True only the first time a manual, non-test request arrives for a placement
    // whose default ad unit has the flag set.
    public final synchronized boolean tryAcquire(MediationRequest mediationRequest, Placement placement) {
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        Intrinsics.checkNotNullParameter(placement, "placement");
        boolean isFirstRequest = !mediationRequest.isTestSuiteRequest()
                && placement.getDefaultAdUnit().trackFirstRequest
                && !mediationRequest.isAutoRequest()
                && !mediationRequest.isRefresh()
                && !requestedPlacementIds.contains(placement.getId());
        if (isFirstRequest) {
            requestedPlacementIds.add(placement.getId());
            return true;
        }
        return false;
    }
}
