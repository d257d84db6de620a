package com.fyber.ads;

import org.json.JSONObject;

import java.util.Map;

/**
 * What an auction response says about its winner: the kind of response, the price, the tracking
 * URLs, the ad and the response headers. It is valid for the session timeout the response sets.
 */
public abstract class AuctionData implements Expirable {

    /**
     * The kind of auction response. PMN, TMN and DTX are a programmatic network, a traditional
     * (waterfall) network and an exchange ad; the order of the constants is read by ordinal.
     */
    public enum ResponseType {
        PMN,
        TMN,
        DTX,
        UNKNOWN
    }

    /**
     * Whether the response can be used, and why not.
     */
    public static final class FetchStatus {
        public static final FetchStatus SUCCESS = new FetchStatus(null);

        private final String errorMessage;

        public FetchStatus(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public boolean isSuccess() {
            return errorMessage == null;
        }

        public String errorMessage() {
            return errorMessage;
        }
    }

    private final ResponseType responseType;
    private final TrackingUrls trackingUrls;
    private final double pricingValue;
    private final Map<String, String> headers;
    private final long startTimeMs;
    private final long durationMs;
    private volatile boolean invalidated;

    /**
     * @param sessionTimeoutSeconds how long the response is valid, null when it does not expire
     */
    protected AuctionData(ResponseType responseType, TrackingUrls trackingUrls, double pricingValue,
                          Map<String, String> headers, Long sessionTimeoutSeconds, long startTimeMs) {
        this.responseType = responseType;
        this.trackingUrls = trackingUrls;
        this.pricingValue = pricingValue;
        this.headers = headers;
        this.startTimeMs = startTimeMs;
        this.durationMs = sessionTimeoutSeconds != null ? sessionTimeoutSeconds * 1000L : 0L;
    }

    public ResponseType responseType() {
        return responseType;
    }

    public abstract FetchStatus fetchStatus();

    public TrackingUrls trackingUrls() {
        return trackingUrls;
    }

    public TrackingUrls getTrackingUrls() {
        return trackingUrls;
    }

    public double pricingValue() {
        return pricingValue;
    }

    public double getPricingValue() {
        return pricingValue;
    }

    public double getPrice() {
        return pricingValue;
    }

    /**
     * @return the response headers, null when there was no response
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * @return the ad markup, empty when the response has none
     */
    public String markup() {
        return "";
    }

    /**
     * @return the programmatic network's part of the response, null for other responses
     */
    public JSONObject pmnJson() {
        return null;
    }

    public String getDemandSource() {
        return null;
    }

    public String getAdvertiserDomain() {
        return null;
    }

    public String getCreativeId() {
        return null;
    }

    public String getCampaignId() {
        return null;
    }

    @Override
    public long getStartTimeMs() {
        return startTimeMs;
    }

    @Override
    public long getDurationMs() {
        return durationMs;
    }

    @Override
    public long getExpiryMs() {
        return startTimeMs + durationMs;
    }

    @Override
    public Number getTimeUntilExpiry() {
        if (invalidated || durationMs == 0L) {
            return 0L;
        }
        return Math.max(0L, getExpiryMs() - System.currentTimeMillis());
    }

    @Override
    public void invalidate() {
        invalidated = true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{responseType=" + responseType + ", pricingValue=" + pricingValue
                + ", startTimeMs=" + startTimeMs + ", durationMs=" + durationMs + "}";
    }

    /**
     * A traditional network won: only the tracking URLs and the price are used.
     */
    public static final class Tmn extends AuctionData {
        public Tmn(TrackingUrls trackingUrls, double pricingValue, ResponseType responseType,
                   Map<String, String> headers, Long sessionTimeoutSeconds, long startTimeMs) {
            super(responseType, trackingUrls, pricingValue, headers, sessionTimeoutSeconds, startTimeMs);
        }

        @Override
        public FetchStatus fetchStatus() {
            return FetchStatus.SUCCESS;
        }
    }

    /**
     * An exchange ad won.
     */
    public static final class Dtx extends AuctionData {
        public final String advertiserDomain;
        public final String creativeId;
        public final String campaignId;
        public final String adNetwork;
        public final boolean hasAd;
        public final JSONObject auction;
        public final String markup;

        public Dtx(TrackingUrls trackingUrls, String advertiserDomain, String creativeId, String campaignId, String adNetwork,
                   double pricingValue, boolean hasAd, JSONObject auction, ResponseType responseType, String markup,
                   Map<String, String> headers, Long sessionTimeoutSeconds, long startTimeMs) {
            super(responseType, trackingUrls, pricingValue, headers, sessionTimeoutSeconds, startTimeMs);
            this.advertiserDomain = advertiserDomain;
            this.creativeId = creativeId;
            this.campaignId = campaignId;
            this.adNetwork = adNetwork;
            this.hasAd = hasAd;
            this.auction = auction;
            this.markup = markup;
        }

        @Override
        public FetchStatus fetchStatus() {
            return hasAd && markup != null && markup.length() > 0
                    ? FetchStatus.SUCCESS : new FetchStatus("The exchange response has no ad");
        }

        @Override
        public String markup() {
            return markup;
        }

        @Override
        public String getDemandSource() {
            return adNetwork;
        }

        @Override
        public String getAdvertiserDomain() {
            return advertiserDomain;
        }

        @Override
        public String getCreativeId() {
            return creativeId;
        }

        @Override
        public String getCampaignId() {
            return campaignId;
        }
    }

    /**
     * A programmatic network won; its part of the response names it.
     */
    public static final class Pmn extends AuctionData {
        public final JSONObject pmn;
        public final boolean hasAd;
        public final JSONObject auction;
        public final String markup;

        public Pmn(TrackingUrls trackingUrls, JSONObject pmn, double pricingValue, boolean hasAd, JSONObject auction,
                   ResponseType responseType, String markup, Map<String, String> headers, Long sessionTimeoutSeconds,
                   long startTimeMs) {
            super(responseType, trackingUrls, pricingValue, headers, sessionTimeoutSeconds, startTimeMs);
            this.pmn = pmn;
            this.hasAd = hasAd;
            this.auction = auction;
            this.markup = markup;
        }

        @Override
        public FetchStatus fetchStatus() {
            if (!hasAd) {
                return new FetchStatus("The programmatic response has no ad");
            }
            return pmn != null && pmn.length() > 0
                    ? FetchStatus.SUCCESS : new FetchStatus("The programmatic response names no network");
        }

        @Override
        public String markup() {
            return markup;
        }

        @Override
        public JSONObject pmnJson() {
            return pmn;
        }
    }

    /**
     * A response of a kind the SDK does not know.
     */
    public static final class Unknown extends AuctionData {
        public Unknown(long startTimeMs) {
            super(ResponseType.UNKNOWN, TrackingUrls.NO_TRACKING, 0.0d, null, null, startTimeMs);
        }

        @Override
        public FetchStatus fetchStatus() {
            return new FetchStatus("Unknown auction response type");
        }
    }

    /**
     * Stands for the auction data of a request whose winner came without an auction.
     */
    public static final class Fallback extends AuctionData {
        public Fallback(long startTimeMs) {
            super(ResponseType.UNKNOWN, TrackingUrls.NO_TRACKING, 0.0d, null, null, startTimeMs);
        }

        @Override
        public FetchStatus fetchStatus() {
            return FetchStatus.SUCCESS;
        }
    }

    /**
     * Stands for the auction data of a fill loaded without its auction data.
     */
    public static final class FetchResultFallback extends AuctionData {
        public FetchResultFallback(long startTimeMs) {
            super(ResponseType.UNKNOWN, TrackingUrls.NO_TRACKING, 0.0d, null, null, startTimeMs);
        }

        @Override
        public FetchStatus fetchStatus() {
            return FetchStatus.SUCCESS;
        }
    }
}
