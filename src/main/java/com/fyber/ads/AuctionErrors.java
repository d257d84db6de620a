package com.fyber.ads;

import java.util.concurrent.TimeoutException;

/**
 * Why a placement request got no ad from its auction: the auction itself failed, or the winner it
 * named could not be loaded. Each error tells which source failed, the reason reported when a
 * fallback is used instead.
 */
public final class AuctionErrors {

    private AuctionErrors() {
    }

    /**
     * Base of the auction errors; source names what failed.
     */
    public abstract static class AuctionError extends Exception {
        public final AuctionSource source;

        protected AuctionError(String message, AuctionSource source) {
            super(message);
            this.source = source;
        }
    }

    /**
     * The auction answered with a response it marks as failed.
     */
    public static final class FetchError extends AuctionError {
        public FetchError(String message) {
            super(message, AuctionSource.AUCTION);
        }
    }

    public static final class PmnParsingError extends AuctionError {
        public PmnParsingError() {
            super("There was a problem parsing the json for a programmatic response", AuctionSource.PMN);
        }
    }

    public static final class PmnError extends AuctionError {
        public PmnError(String message) {
            super(message, AuctionSource.PMN);
        }
    }

    public static final class EmptyResponseError extends AuctionError {
        public EmptyResponseError(String message) {
            super("Empty auction response " + message, AuctionSource.AUCTION);
        }
    }

    public static final class TimeoutError extends AuctionError {
        public TimeoutError(TimeoutException cause) {
            super("Auction request timed out", AuctionSource.AUCTION);
            initCause(cause);
        }
    }

    public static final class ProgrammaticAdapterNotFoundError extends AuctionError {
        public ProgrammaticAdapterNotFoundError(String pmnId) {
            super("No programmatic adapter for " + pmnId, AuctionSource.PMN);
        }
    }

    /**
     * The auction named a network the waterfall does not hold, or sent back to a waterfall without
     * a fill.
     */
    public static final class NoWaterfallNetworkError extends AuctionError {
        public NoWaterfallNetworkError() {
            super("No waterfall network for the auction result", AuctionSource.AUCTION);
        }
    }

    public static final class MarketplaceAdapterNotFoundError extends AuctionError {
        public MarketplaceAdapterNotFoundError() {
            super("The Marketplace adapter could not be found", AuctionSource.EXCHANGE);
        }
    }

    /**
     * The auction's exchange ad may not be used, as the marketplace is disabled for the ad type.
     */
    public static final class MarketplaceDisabledError extends AuctionError {
        public MarketplaceDisabledError() {
            super("The marketplace is disabled", AuctionSource.EXCHANGE);
        }
    }

    /**
     * The auction had no ad to give (no fill).
     */
    public static final class AuctionNoFillError extends AuctionError {
        public AuctionNoFillError() {
            super("The auction had no fill", AuctionSource.AUCTION);
        }
    }

    /**
     * The exchange ad the auction gave could not be loaded.
     */
    public static final class ExchangeLoadError extends AuctionError {
        public ExchangeLoadError(String message) {
            super(message, AuctionSource.EXCHANGE);
        }
    }

    /**
     * The programmatic ad the auction gave could not be loaded.
     */
    public static final class ProgrammaticLoadError extends AuctionError {
        public ProgrammaticLoadError(String message) {
            super(message, AuctionSource.PMN);
        }
    }

    /**
     * The auction request could not be made or answered.
     */
    public static final class RequestError extends AuctionError {
        public RequestError(Throwable cause) {
            super(cause != null ? cause.getMessage() : "Unknown error", AuctionSource.AUCTION);
            initCause(cause);
        }
    }

    /**
     * @return the auction error the throwable is or wraps, else a RequestError around it (also for
     * null)
     */
    public static AuctionError fromThrowable(Throwable throwable) {
        if (throwable instanceof AuctionError) {
            return (AuctionError) throwable;
        }
        if (throwable != null && throwable.getCause() instanceof AuctionError) {
            return (AuctionError) throwable.getCause();
        }
        return new RequestError(throwable);
    }
}
