package com.fyber.fairbid.sdk.placements;

import com.fyber.ads.AdUnitConfig;
import com.fyber.fairbid.mediation.NetworkResult;
import com.fyber.fairbid.mediation.request.MediationRequest;

import java.util.Collections;
import java.util.List;

/**
 * The outcome of running a placement's waterfall: every network result in order and the winner,
 * the first that was filled, with the times the waterfall started and ended.
 */
public final class WaterfallAuditResult {
    public final Placement placement;
    public final AdUnitConfig adUnit;
    public final MediationRequest mediationRequest;
    /**
     * The first filled result, null when none was filled.
     */
    public final NetworkResult winner;
    public final long startTime;
    public final long endTime;
    public final List<NetworkResult> networkResults;

    public WaterfallAuditResult(Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest,
                                NetworkResult winner, long startTime, long endTime, List<NetworkResult> networkResults) {
        this.placement = placement;
        this.adUnit = adUnit;
        this.mediationRequest = mediationRequest;
        this.winner = winner;
        this.startTime = startTime;
        this.endTime = endTime;
        this.networkResults = networkResults;
    }

    /**
     * A waterfall that ran no network.
     */
    public WaterfallAuditResult(Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest,
                                long startTime, long endTime) {
        this(placement, adUnit, mediationRequest, null, startTime, endTime, Collections.<NetworkResult>emptyList());
    }

    public NetworkResult getWinner() {
        return winner;
    }
}
