package com.fyber.fairbid.mediation.display;

import com.fyber.ads.BaseNetworkInstance;
import com.fyber.ads.ImpressionsStore;
import com.fyber.ads.PlacementFilter;
import com.fyber.fairbid.internal.Constants;

import java.util.List;
import java.util.Map;

/**
 * One network instance of an ad unit: the network, the instance to fetch, how it is priced and
 * ranked, and its configuration.
 */
public final class NetworkModel {

    /**
     * Network types: waterfall (traditional), programmatic (bidding in the auction), the exchange,
     * and non-traditional networks fetched beside the waterfall.
     */
    public static final int TYPE_TRADITIONAL = 1;
    public static final int TYPE_PROGRAMMATIC = 2;
    public static final int TYPE_EXCHANGE = 3;
    public static final int TYPE_NON_TRADITIONAL = 4;

    /**
     * Timeouts, in seconds, used when the configuration sets none.
     */
    public static final int DEFAULT_TMN_TIMEOUT = 10;
    public static final int DEFAULT_PMN_TIMEOUT = 10;

    private final String name;
    /**
     * Position of the instance in the waterfall, -1 when it has none.
     */
    public final Integer ranking;
    public final Constants.AdType adType;
    public final int networkType;
    public final int adUnitId;
    private final String instanceId;
    /**
     * The capping rules of the instance.
     */
    public final List<PlacementFilter> filters;
    public final Map<String, ?> instanceData;
    public final double ecpm;
    public final double pricingValue;
    public final double floorPrice;
    public final double bidPrice;
    public final BaseNetworkInstance configuration;
    /**
     * The id of the instance among the waterfall instances, 0 when it has none.
     */
    public final int instanceNumber;

    @SuppressWarnings("unchecked")
    public NetworkModel(String name, int ranking, Constants.AdType adType, int networkType, int adUnitId, String instanceId,
                        List<? extends PlacementFilter> filters, Map<String, ?> instanceData, double ecpm, double pricingValue,
                        double floorPrice, double bidPrice, BaseNetworkInstance configuration, int instanceNumber) {
        this.name = name;
        this.ranking = ranking;
        this.adType = adType;
        this.networkType = networkType;
        this.adUnitId = adUnitId;
        this.instanceId = instanceId;
        this.filters = (List<PlacementFilter>) filters;
        this.instanceData = instanceData;
        this.ecpm = ecpm;
        this.pricingValue = pricingValue;
        this.floorPrice = floorPrice;
        this.bidPrice = bidPrice;
        this.configuration = configuration;
        this.instanceNumber = instanceNumber;
    }

    /**
     * @return the canonical name of the network
     */
    public String getName() {
        return name;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public boolean isProgrammatic() {
        return networkType == TYPE_PROGRAMMATIC;
    }

    /**
     * @return whether the instance is set up to be requested
     */
    public boolean isReady() {
        return instanceId != null && instanceId.length() > 0;
    }

    /**
     * @return whether one of the instance's capping rules forbids showing it now
     */
    public boolean isCapped(ImpressionsStore impressionsStore) {
        for (PlacementFilter filter : filters) {
            if (!filter.isEligible(instanceNumber, impressionsStore)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return how long, in seconds, a waterfall fetch of the instance may take
     */
    public int getTmnTimeout() {
        return configuration.<Number>get$fairbid_sdk_release("tmn_timeout", DEFAULT_TMN_TIMEOUT).intValue();
    }

    /**
     * @return how long, in seconds, loading the instance's programmatic ad may take
     */
    public int getLoadTimeout() {
        return configuration.<Number>get$fairbid_sdk_release("pmn_timeout", DEFAULT_PMN_TIMEOUT).intValue();
    }

    @Override
    public String toString() {
        return "NetworkModel{name='" + name + "', instanceId='" + instanceId + "', adType=" + adType
                + ", networkType=" + networkType + ", pricingValue=" + pricingValue + "}";
    }
}
