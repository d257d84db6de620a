/*
 * Callback interface through which mediation code reports ad lifecycle events for a mediation
 * request: generic events, failures, completion, skips and closes. The notifyAdEvent and
 * notifyAdFailure overloads differ only in which context they carry, such as a network model,
 * placement, ad unit config, auction data, or a long, int, String or boolean. An implementer must
 * therefore provide every declared combination.
 */
package com.fyber.ads;

import com.fyber.fairbid.mediation.display.NetworkModel;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.placements.Placement;
import com.fyber.fairbid.sdk.placements.WaterfallAuditResult;

public interface MediationEventListener {
    /**
     * Network-scoped events take the network model first, then the placement, ad unit config,
     * request and auction data. Further network-scoped overloads with extra long, int or String
     * arguments come at the end, after the terminal callbacks.
     */
    void notifyAdEvent(NetworkModel model, Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData);

    void notifyAdEvent(MediationRequest mediationRequest);

    /**
     * An int argument binds here and a boxed Integer binds to the Integer overload, because Java
     * tries matches without boxing first.
     */
    void notifyAdEvent(MediationRequest mediationRequest, int i);

    void notifyAdEvent(MediationRequest mediationRequest, long value, Placement placement, WaterfallAuditResult waterfallAuditResult, boolean flag);

    void notifyAdEvent(MediationRequest mediationRequest, AdUnitConfig adUnitConfig, long value, int i, boolean flag);

    /**
     * Request-plus-PlacementShow overloads exist for event, failure, completion, skip and close,
     * and all share this two-argument shape.
     */
    void notifyAdEvent(MediationRequest mediationRequest, PlacementShow placementShow);

    void notifyAdEvent(MediationRequest mediationRequest, NetworkModel networkModel, String str);

    /**
     * A literal null as the second argument is ambiguous between this overload and the
     * PlacementShow one, so it won't compile without a cast.
     */
    void notifyAdEvent(MediationRequest mediationRequest, Integer num);

    /**
     * Every placement-first overload begins with the placement, ad unit config and request; only
     * the trailing arguments select which overload runs.
     */
    void notifyAdEvent(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest);

    void notifyAdEvent(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, long value, int i, String str, boolean flag);

    void notifyAdEvent(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, long value);

    void notifyAdEvent(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, long value, int i, boolean flag);

    /**
     * This differs from the overload above only by the trailing boolean, so omitting the flag
     * calls a separate method.
     */
    void notifyAdEvent(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, long value, boolean flag);

    void notifyAdEvent(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, String str);

    void notifyAdEvent(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, String str, long value);

    void notifyAdEvent(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, String str, long value, boolean flag);

    void notifyAdEvent(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, String str, boolean flag);

    void notifyAdEvent(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, boolean flag);

    void notifyAdEvent(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, boolean flag);

    /**
     * Failure overloads mirror the event shapes: network-scoped, request-only, request with
     * config, request with show, and placement-first.
     */
    void notifyAdFailure(NetworkModel networkModel, Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData);

    void notifyAdFailure(NetworkModel networkModel, Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, long value);

    void notifyAdFailure(NetworkModel networkModel, Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, String str, long value);

    void notifyAdFailure(MediationRequest mediationRequest);

    void notifyAdFailure(MediationRequest mediationRequest, AdUnitConfig adUnitConfig, long value, int i, boolean flag);

    void notifyAdFailure(MediationRequest mediationRequest, PlacementShow placementShow);

    void notifyAdFailure(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest);

    void notifyAdFailure(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, boolean flag);

    /**
     * Completion has a request-only form and a request-plus-show form; skipped and closed exist
     * only with a PlacementShow.
     */
    void notifyAdComplete(MediationRequest mediationRequest);

    void notifyAdComplete(MediationRequest mediationRequest, PlacementShow placementShow);

    void notifyAdSkipped(MediationRequest mediationRequest, PlacementShow placementShow);

    void notifyAdClosed(MediationRequest mediationRequest, PlacementShow placementShow);

    void notifyAdEvent(NetworkModel networkModel, Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, long value);

    void notifyAdEvent(NetworkModel networkModel, Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, long value, int i);

    void notifyAdEvent(NetworkModel networkModel, Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, String str, long value);
}
