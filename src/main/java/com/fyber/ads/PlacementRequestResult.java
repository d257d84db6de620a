package com.fyber.ads;

import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.NetworkResult;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.placements.Placement;
import com.fyber.fairbid.sdk.placements.WaterfallAuditResult;

/**
 * The outcome of a placement request: the winner, how it was found (waterfall, auction, exchange
 * fallback) and when, kept until the placement is shown.
 */
public interface PlacementRequestResult {

    Constants.AdType getAdType();

    int getPlacementId();

    Placement getPlacement();

    /**
     * @return the id of the ad unit the request used
     */
    int getPriority();

    AdUnitConfig getAdUnit();

    MediationRequest getMediationRequest();

    /**
     * @return when the request was made
     */
    long getCreatedAt();

    /**
     * @return when the request got its result
     */
    long getLastFillTime();

    WaterfallAuditResult getAuditResult();

    TimedAd getWaterfallItem();

    /**
     * @return the exchange fallback of the request, null when it has none
     */
    AdUnitData getAdUnitData();

    /**
     * @return the winner, null when the request had no fill
     */
    NetworkResult getNetworkResult();

    FallbackInfo getResultState();

    FallbackInfo getPendingState();

    AuctionData getAuctionData();

    boolean isInCooldown(long time);

    boolean hasSuccessfulResult();

    default NetworkResult getWinnerResult() {
        return getNetworkResult();
    }

    default NetworkResult getWinner() {
        return getNetworkResult();
    }

    default AdUnitData getExchangeFallback() {
        return getAdUnitData();
    }

    default WaterfallAuditResult getWaterfallAuditResult() {
        return getAuditResult();
    }

    default FallbackInfo getFallbackInfo() {
        return getResultState();
    }

    default boolean isSuccess() {
        return hasSuccessfulResult();
    }

    default boolean hasFill() {
        return hasSuccessfulResult();
    }

    default long getTimestamp() {
        return getLastFillTime();
    }

    default long getRequestTimestamp() {
        return getCreatedAt();
    }

    /**
     * @return the canonical name of the winner's network, null without a winner
     */
    default String getNetworkName() {
        NetworkResult networkResult = getNetworkResult();
        return networkResult != null ? networkResult.getNetworkModel().getName() : null;
    }

    /**
     * Where the winner of a request came from: whether it is a fallback, from which network, and
     * why.
     */
    abstract class FallbackInfo {
        public final Boolean fallback;
        public final String name;
        public final String description;
        public final AuctionSource source;

        protected FallbackInfo(boolean fallback, String name, String description, AuctionSource source) {
            this.fallback = fallback;
            this.name = name;
            this.description = description;
            this.source = source;
        }

        /**
         * The exchange fallback is filled and wins.
         */
        public static final class AvailableState extends FallbackInfo {
            public AvailableState(AuctionSource source) {
                super(true, "exchange", "available", source);
            }
        }

        /**
         * The exchange fallback is still loading, so the waterfall winner is used.
         */
        public static final class LoadingState extends FallbackInfo {
            public LoadingState() {
                super(true, "waterfall", "loading", null);
            }
        }

        /**
         * The winner of the request itself.
         */
        public static final class CachedState extends FallbackInfo {
            public CachedState() {
                super(false, null, "cached", null);
            }
        }

        /**
         * The exchange fallback failed, so the waterfall winner is used.
         */
        public static final class FailedState extends FallbackInfo {
            public FailedState(AuctionSource source) {
                super(true, "waterfall", "failed", source);
            }
        }

        /**
         * The auction gave no ad of its own, so the waterfall winner is used.
         */
        public static final class EmptyState extends FallbackInfo {
            public EmptyState() {
                super(false, "waterfall", "empty", null);
            }
        }
    }
}
