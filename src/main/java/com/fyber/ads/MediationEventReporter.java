/*
 * Gathers the analytics reports raised while auctioning, loading and showing ads. A few methods
 * are abstract and left to implementers. Each default either forwards to one of those methods
 * under another name, or calls the notifyAdEvent or notifyAdFailure overload of
 * MediationEventListener whose parameter list matches. Java picks that overload at compile time
 * from the argument types and order. Reordering arguments in a default can therefore bind it to a
 * different overload or stop it compiling.
 */
package com.fyber.ads;

import com.fyber.fairbid.adtransparency.common.MissingMetadataException;
import com.fyber.fairbid.adtransparency.interceptors.MetadataReport;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.display.NetworkModel;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.placements.Placement;
import com.fyber.fairbid.sdk.placements.WaterfallAuditResult;

/**
 * The analytics reports of the auction, load and show code, by what they report. Each default
 * names the MediationEventListener overload that sends the event; TestSuiteAnalytics implements
 * the rest.
 */
public interface MediationEventReporter extends MediationEventListener {

    AnalyticsEvent addAutoRequestingFlag(AnalyticsEvent event, Constants.AdType adType, int placementId);

    /**
     * This is an alias: it passes its three arguments through unchanged and returns whatever event
     * addAutoRequestingFlag returns.
     */
    default AnalyticsEvent attachPlacement(AnalyticsEvent event, Constants.AdType adType, int placementId) {
        return addAutoRequestingFlag(event, adType, placementId);
    }

    /**
     * No default forwards here, so this is reached only by direct calls.
     */
    void reportMissingMetadata(PlacementShow placementShow, MissingMetadataException.MissingMetadataReason reason);

    /**
     * SNOOPY_AD_IMPRESSION_METADATA: the metadata read from a shown ad.
     */
    void reportImpressionMetadata(PlacementShow placementShow, String marketingVersion, MetadataReport metadataReport);

    /**
     * reportWinnerShowFailure is the only default that reaches this method, and it passes latency,
     * age and message through as given.
     */
    void reportShowFailure(PlacementShow placementShow, long latency, long age, String errorMessage);

    default void reportWinnerShowFailure(PlacementShow placementShow, long latency, long age, String errorMessage) {
        reportShowFailure(placementShow, latency, age, errorMessage);
    }

    /**
     * reportFallback forwards here with unchanged arguments, so overriding only this method covers
     * both names.
     */
    void reportAuctionFallback(NetworkModel networkModel, AdUnitConfig adUnit, MediationRequest mediationRequest, PlacementRequestResult.FallbackInfo fallbackInfo);

    default void reportFallback(NetworkModel networkModel, AdUnitConfig adUnit, MediationRequest mediationRequest, PlacementRequestResult.FallbackInfo fallbackInfo) {
        reportAuctionFallback(networkModel, adUnit, mediationRequest, fallbackInfo);
    }

    /**
     * reportTpnFetchSuccess forwards here, so overriding this method also changes what that alias
     * does.
     */
    void reportTpnFetchFill(MediationRequest mediationRequest, NetworkModel networkModel, long latency, boolean isAdCached, long screenAge);

    default void reportTpnFetchSuccess(MediationRequest mediationRequest, NetworkModel networkModel, long latency, boolean isAdCached, long screenAge) {
        reportTpnFetchFill(mediationRequest, networkModel, latency, isAdCached, screenAge);
    }

    /**
     * This is the target of reportTpnFetchFailure; the error message is the last argument in both.
     */
    void reportTpnFetchNoFill(MediationRequest mediationRequest, NetworkModel networkModel, long latency, boolean isAdCached, long screenAge, String errorMessage);

    default void reportTpnFetchFailure(MediationRequest mediationRequest, NetworkModel networkModel, long latency, boolean isAdCached, long screenAge, String errorMessage) {
        reportTpnFetchNoFill(mediationRequest, networkModel, latency, isAdCached, screenAge, errorMessage);
    }

    /**
     * Unlike fill and no-fill, timeout takes no screenAge and has no alias default.
     */
    void reportTpnFetchTimeout(MediationRequest mediationRequest, NetworkModel networkModel, long latency, boolean isAdCached);

    void reportTpnAdapterNotStarted(MediationRequest mediationRequest, NetworkModel networkModel, AdapterStartError reason);

    /** TPN_FETCH_UNSUPPORTED_AD_TYPE */
    void notifyAdFailure(MediationRequest mediationRequest, NetworkModel networkModel, String reason);

    /**
     * Forwards to the three-argument notifyAdFailure declared just above in this interface.
     */
    default void reportTpnUnsupportedAdType(MediationRequest mediationRequest, NetworkModel networkModel, String reason) {
        notifyAdFailure(mediationRequest, networkModel, reason);
    }

    /** AUCTION_REQUEST */
    default void reportAuctionRequest(MediationRequest mediationRequest, long latency, Placement placement, WaterfallAuditResult auditResult, boolean fallback) {
        // Uses the five-argument overload ordered request, latency, placement, audit result, flag.
        notifyAdEvent(mediationRequest, latency, placement, auditResult, fallback);
    }

    /** AUCTION_RESPONSE_SUCCESS */
    default void reportAuctionResponse(MediationRequest mediationRequest, AdUnitConfig adUnit, long latency, int statusCode, boolean fallback) {
        // Same argument count as reportAuctionRequest, but adUnit and an int statusCode replace
        // placement and audit result, so a different overload binds.
        notifyAdEvent(mediationRequest, adUnit, latency, statusCode, fallback);
    }

    /** AUCTION_NO_FILL */
    default void reportAuctionNoFill(Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest, boolean fallback) {
        // The overload is picked by the placement, adUnit, request order, which differs from the
        // request-first calls above.
        notifyAdEvent(placement, adUnit, mediationRequest, fallback);
    }

    /** AUCTION_PMN_RESPONSE_FAILURE */
    default void reportAuctionResponseError(Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest, AuctionData auctionData, String errorMessage) {
        // reportProgrammaticAuctionFailure has the same parameter list and label, so both methods
        // reach this same overload.
        notifyAdEvent(placement, adUnit, mediationRequest, auctionData, errorMessage);
    }

    /** AUCTION_FMP_RESPONSE_FAILURE */
    default void reportFallbackAuctionResponseError(Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest, AuctionData auctionData, String errorMessage, boolean fallback) {
        notifyAdEvent(placement, adUnit, mediationRequest, auctionData, errorMessage, fallback);
    }

    /** AUCTION_INVALID_RESPONSE_ERROR */
    default void reportAuctionInvalidResponse(Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest) {
        notifyAdEvent(placement, adUnit, mediationRequest);
    }

    /** AUCTION_TMN_FILL_RESPONSE */
    default void reportAuctionTmnResponse(Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest) {
        // Takes the same three arguments as reportAuctionInvalidResponse, but goes to
        // notifyAdFailure instead of notifyAdEvent.
        notifyAdFailure(placement, adUnit, mediationRequest);
    }

    /** AUCTION_REQUEST_TIMEOUT */
    default void reportAuctionTimeout(MediationRequest mediationRequest, AdUnitConfig adUnit, long latency, int timeout, boolean fallback) {
        // latency, a long, comes before timeout, an int; reportProgrammaticFetchTimeout keeps the
        // same order.
        notifyAdFailure(mediationRequest, adUnit, latency, timeout, fallback);
    }

    /** AUCTION_RESPONSE_ERROR */
    default void reportAuctionError(Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest, long latency, int statusCode, String errorMessage, boolean fallback) {
        // Both the status code and the error message are passed on, with the fallback flag last.
        notifyAdEvent(placement, adUnit, mediationRequest, latency, statusCode, errorMessage, fallback);
    }

    /** AUCTION_PMN_RESPONSE_SUCCESS */
    default void reportProgrammaticAuctionSuccess(NetworkModel networkModel, Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest, AuctionData auctionData) {
        // Programmatic defaults start with networkModel, while the exchange ones below start with
        // placement.
        notifyAdEvent(networkModel, placement, adUnit, mediationRequest, auctionData);
    }

    /** AUCTION_PMN_RESPONSE_FAILURE */
    default void reportProgrammaticAuctionFailure(Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest, AuctionData auctionData, String errorMessage) {
        notifyAdEvent(placement, adUnit, mediationRequest, auctionData, errorMessage);
    }

    /** AUCTION_FMP_RESPONSE_SUCCESS */
    default void reportExchangeAuctionSuccess(Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest, AuctionData auctionData, boolean fallback) {
        notifyAdEvent(placement, adUnit, mediationRequest, auctionData, fallback);
    }

    /** AUCTION_FMP_RESPONSE_FAILURE */
    default void reportExchangeAuctionFailure(Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest, AuctionData auctionData, String errorMessage, boolean fallback) {
        notifyAdEvent(placement, adUnit, mediationRequest, auctionData, errorMessage, fallback);
    }

    /** PMN_LOAD_REQUEST */
    default void reportProgrammaticFetchStart(NetworkModel networkModel, Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest, AuctionData auctionData) {
        // A load start goes to notifyAdFailure with the same five arguments that
        // reportProgrammaticAuctionSuccess sends to notifyAdEvent.
        notifyAdFailure(networkModel, placement, adUnit, mediationRequest, auctionData);
    }

    /** PMN_LOAD_SUCCESS */
    default void reportProgrammaticFetchSuccess(NetworkModel networkModel, Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest, AuctionData auctionData, long latency) {
        // For load outcomes, latency is appended after auctionData.
        notifyAdEvent(networkModel, placement, adUnit, mediationRequest, auctionData, latency);
    }

    /** PMN_LOAD_ERROR */
    default void reportProgrammaticFetchFailure(NetworkModel networkModel, Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest, AuctionData auctionData, String errorMessage, long latency) {
        // Every load-failure default orders its trailing arguments as errorMessage, then latency.
        notifyAdEvent(networkModel, placement, adUnit, mediationRequest, auctionData, errorMessage, latency);
    }

    /** PMN_LOAD_TIMEOUT */
    default void reportProgrammaticFetchTimeout(NetworkModel networkModel, Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest, AuctionData auctionData, long latency, int timeout) {
        notifyAdEvent(networkModel, placement, adUnit, mediationRequest, auctionData, latency, timeout);
    }

    /** PMN_LATE_LOAD_SUCCESS */
    default void reportProgrammaticLateFetchSuccess(NetworkModel networkModel, Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest, AuctionData auctionData, long latency) {
        // A late success goes to notifyAdFailure, while the on-time reportProgrammaticFetchSuccess
        // sends identical arguments to notifyAdEvent.
        notifyAdFailure(networkModel, placement, adUnit, mediationRequest, auctionData, latency);
    }

    /** PMN_LATE_LOAD_ERROR */
    default void reportProgrammaticLateFetchFailure(NetworkModel networkModel, Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest, AuctionData auctionData, String errorMessage, long latency) {
        // Follows the same split as the late success: notifyAdFailure with the arguments of
        // reportProgrammaticFetchFailure.
        notifyAdFailure(networkModel, placement, adUnit, mediationRequest, auctionData, errorMessage, latency);
    }

    /** FMP_LOAD_REQUEST */
    default void reportExchangeFetchStart(Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest, AuctionData auctionData, boolean fallback) {
        // The exchange load start also goes to notifyAdFailure, with fallback last.
        notifyAdFailure(placement, adUnit, mediationRequest, auctionData, fallback);
    }

    /** FMP_LOAD_SUCCESS */
    default void reportExchangeFetchSuccess(Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest, AuctionData auctionData, long latency, boolean fallback) {
        // In every exchange default that takes the fallback flag, it is the final argument.
        notifyAdEvent(placement, adUnit, mediationRequest, auctionData, latency, fallback);
    }

    /** FMP_LOAD_ERROR */
    default void reportExchangeFetchFailure(Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest, AuctionData auctionData, String errorMessage, long latency, boolean fallback) {
        notifyAdEvent(placement, adUnit, mediationRequest, auctionData, errorMessage, latency, fallback);
    }

    /** FMP_LOAD_TIMEOUT */
    default void reportExchangeFetchTimeout(Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest, AuctionData auctionData, long latency, int timeout, boolean fallback) {
        notifyAdEvent(placement, adUnit, mediationRequest, auctionData, latency, timeout, fallback);
    }

    /** FMP_LATE_LOAD_SUCCESS */
    default void reportExchangeLateFetchSuccess(Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest, AuctionData auctionData, long latency) {
        // Late exchange results take no fallback flag and go to notifyAdEvent, unlike the
        // programmatic late defaults, which use notifyAdFailure.
        notifyAdEvent(placement, adUnit, mediationRequest, auctionData, latency);
    }

    /** FMP_LATE_LOAD_ERROR */
    default void reportExchangeLateFetchFailure(Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest, AuctionData auctionData, String errorMessage, long latency) {
        // Has the parameters of reportExchangeLateFetchSuccess, with errorMessage inserted before
        // latency.
        notifyAdEvent(placement, adUnit, mediationRequest, auctionData, errorMessage, latency);
    }
}
