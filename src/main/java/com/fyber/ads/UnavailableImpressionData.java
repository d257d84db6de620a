/*
 * Stands in as impression data when no ad's details can be given. FullscreenAds.getImpressionData
 * returns one, with depth 0, the raw placement string as variant id and a null impression id, when
 * the SDK is not started or the placement id does not parse. Every payout, network and creative
 * getter returns a fixed value, and getJsonString hands this object to the shared DefaultImpls
 * builder.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.PlacementType;

/**
 * Impression data for a show that had no fill to describe: no payout and no network, only the
 * placement type, the impression depth, the variant and the request.
 */
public final class UnavailableImpressionData implements ImpressionData {
    public final PlacementType placementType;
    public final int impressionDepth;
    public final String variantId;
    public final String impressionId;

    public UnavailableImpressionData(PlacementType placementType, int impressionDepth, String variantId, String impressionId) {
        this.placementType = placementType;
        this.impressionDepth = impressionDepth;
        this.variantId = variantId;
        this.impressionId = impressionId;
    }

    @Override
    public double getNetPayout() {
        return 0.0d;
    }

    @Override
    public String getCurrency() {
        return "USD";
    }

    @Override
    public PriceAccuracy getPriceAccuracy() {
        return PriceAccuracy.UNDISCLOSED;
    }

    @Override
    public String getDemandSource() {
        // Returning null here and from the other null getters below makes DefaultImpls drop those
        // keys, since it writes them with putOpt.
        return null;
    }

    @Override
    public String getRenderingSdk() {
        return null;
    }

    @Override
    public String getRenderingSdkVersion() {
        return null;
    }

    @Override
    public String getNetworkInstanceId() {
        return null;
    }

    @Override
    public PlacementType getPlacementType() {
        return placementType;
    }

    @Override
    public String getCountryCode() {
        return null;
    }

    @Override
    public String getImpressionId() {
        return impressionId;
    }

    @Override
    public String getAdvertiserDomain() {
        return null;
    }

    @Override
    public String getCreativeId() {
        return null;
    }

    @Override
    public String getCampaignId() {
        return null;
    }

    @Override
    public int getImpressionDepth() {
        return impressionDepth;
    }

    @Override
    public String getVariantId() {
        return variantId;
    }

    @Override
    public String getJsonString() {
        // Example: variant "abc", depth 0 and a null impression id give net_payout 0, currency
        // USD, price_accuracy "undisclosed", impression_depth 0, variant_id "abc" and the
        // lowercased placement type, with no impression_id or network keys.
        return ImpressionData.DefaultImpls.getJsonString(this);
    }

    @Override
    public String toString() {
        return "UnavailableImpressionData{placementType=" + placementType + ", impressionDepth=" + impressionDepth
                + ", variantId='" + variantId + "', impressionId='" + impressionId + "'}";
    }
}
