/*
 * Holds the outcome of one instance fetch without any setters: the nested Builder's constructor
 * fixes the fetch result, model, adapter and impression id, its chained setters add the optional
 * price and demand details, and build() copies the builder's current values into a new
 * NetworkResult.
 */
package com.fyber.fairbid.mediation;

import com.fyber.fairbid.common.lifecycle.FetchResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.display.NetworkModel;

import java.util.Map;

/**
 * The outcome of fetching one network instance: the fetch result with the model and adapter that
 * produced it, and its price and demand details.
 */
public final class NetworkResult {
    private final FetchResult fetchResult;
    private final NetworkModel networkModel;
    private final NetworkAdapter networkAdapter;
    private final String impressionId;
    /**
     * Both prices stay 0.0 unless the matching builder setter was called, so a zero here cannot
     * tell an unset price from one set to zero.
     */
    private final double cpm;
    private final double pricingValue;
    private final String demandSource;
    private final String advertiserDomain;
    private final String creativeId;
    private final String campaignId;
    /**
     * Holds the very map passed to the builder rather than a copy; null unless
     * setExtraInstanceData was called.
     */
    private final Map<String, ?> extraInstanceData;

    /**
     * Only Builder.build() calls this, so each field takes the value the builder holds at that
     * moment.
     */
    private NetworkResult(Builder builder) {
        this.fetchResult = builder.fetchResult;
        this.networkModel = builder.networkModel;
        this.networkAdapter = builder.networkAdapter;
        this.impressionId = builder.impressionId;
        this.cpm = builder.cpm;
        this.pricingValue = builder.pricingValue;
        this.demandSource = builder.demandSource;
        this.advertiserDomain = builder.advertiserDomain;
        this.creativeId = builder.creativeId;
        this.campaignId = builder.campaignId;
        this.extraInstanceData = builder.extraInstanceData;
    }

    public FetchResult getFetchResult() {
        return fetchResult;
    }

    public NetworkModel getNetworkModel() {
        return networkModel;
    }

    /**
     * @return the adapter that fetched, null when none was found
     */
    public NetworkAdapter getNetworkAdapter() {
        return networkAdapter;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public double getCpm() {
        return cpm;
    }

    public double getPricingValue() {
        return pricingValue;
    }

    public String getDemandSource() {
        return demandSource;
    }

    public String getAdvertiserDomain() {
        return advertiserDomain;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    /**
     * @return instance data to merge over the model's own, null when there is none
     */
    public Map<String, ?> getExtraInstanceData() {
        return extraInstanceData;
    }

    @Override
    public String toString() {
        // Prints only the model, fetch result, both prices and demand source; the adapter, ids,
        // advertiser domain, creative, campaign and extra data are left out.
        return "NetworkResult{networkModel=" + networkModel + ", fetchResult=" + fetchResult + ", cpm=" + cpm
                + ", pricingValue=" + pricingValue + ", demandSource='" + demandSource + "'}";
    }

    /**
     * The four constructor values are final for the builder's life; the rest start at 0.0 or null,
     * and each setter returns this for chaining, as in new Builder(r, m, a,
     * id).setCpm(1.5).build(), which gives cpm 1.5 and pricingValue 0.0.
     */
    public static final class Builder {
        private final FetchResult fetchResult;
        private final NetworkModel networkModel;
        private final NetworkAdapter networkAdapter;
        private final String impressionId;
        private double cpm;
        private double pricingValue;
        private String demandSource;
        private String advertiserDomain;
        private String creativeId;
        private String campaignId;
        private Map<String, ?> extraInstanceData;

        public Builder(FetchResult fetchResult, NetworkModel networkModel, NetworkAdapter networkAdapter, String impressionId) {
            this.fetchResult = fetchResult;
            this.networkModel = networkModel;
            this.networkAdapter = networkAdapter;
            this.impressionId = impressionId;
        }

        public Builder setCpm(double cpm) {
            this.cpm = cpm;
            return this;
        }

        public Builder setPricingValue(double pricingValue) {
            this.pricingValue = pricingValue;
            return this;
        }

        public Builder setDemandSource(String demandSource) {
            this.demandSource = demandSource;
            return this;
        }

        public Builder setAdvertiserDomain(String advertiserDomain) {
            this.advertiserDomain = advertiserDomain;
            return this;
        }

        public Builder setCreativeId(String creativeId) {
            this.creativeId = creativeId;
            return this;
        }

        public Builder setCampaignId(String campaignId) {
            this.campaignId = campaignId;
            return this;
        }

        public Builder setExtraInstanceData(Map<String, ?> extraInstanceData) {
            this.extraInstanceData = extraInstanceData;
            return this;
        }

        /**
         * May be called more than once; each call gives a new result from the current values, and
         * later setter calls do not change results already built.
         */
        public NetworkResult build() {
            return new NetworkResult(this);
        }
    }
}
