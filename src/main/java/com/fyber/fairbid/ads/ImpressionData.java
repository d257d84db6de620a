/*
 * Defines the impression report the app reads, as plain getters plus one JSON form.
 * DefaultImpls.getJsonString builds that form from the getters alone, so an implementation such as
 * UnavailableImpressionData can delegate its own getJsonString to it. Enum-valued fields become
 * lowercase names in the JSON.
 */
package com.fyber.fairbid.ads;

import com.fyber.fairbid.internal.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * What the app learns about an impression: payout, demand source, rendering SDK and placement.
 */
public interface ImpressionData {

    /**
     * How precise the impression price is.
     */
    enum PriceAccuracy {
        /**
         * DefaultImpls writes these names in lowercase, so UNDISCLOSED appears as "undisclosed";
         * renaming a constant changes the JSON value.
         */
        UNDISCLOSED,
        PREDICTED,
        PROGRAMMATIC
    }

    double getNetPayout();

    String getCurrency();

    PriceAccuracy getPriceAccuracy();

    String getDemandSource();

    String getRenderingSdk();

    String getRenderingSdkVersion();

    String getNetworkInstanceId();

    PlacementType getPlacementType();

    String getCountryCode();

    String getImpressionId();

    String getAdvertiserDomain();

    String getCreativeId();

    String getCampaignId();

    int getImpressionDepth();

    String getVariantId();

    String getJsonString();

    /**
     * The JSON form shared by every implementation.
     */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        /**
         * Null values are left out of the JSON.
         */
        public static String getJsonString(ImpressionData impressionData) {
            JSONObject json = new JSONObject();
            try {
                // put, unlike putOpt, throws JSONException on a NaN or infinite payout, and a null
                // currency passed to put removes the key instead of storing it.
                json.put("net_payout", impressionData.getNetPayout());
                json.put("currency", impressionData.getCurrency());
                PriceAccuracy priceAccuracy = impressionData.getPriceAccuracy();
                // Locale.ROOT keeps the lowercasing independent of the device locale, so
                // PROGRAMMATIC always becomes "programmatic".
                json.putOpt("price_accuracy", priceAccuracy != null ? priceAccuracy.name().toLowerCase(Locale.ROOT) : null);
                json.putOpt("demand_source", impressionData.getDemandSource());
                json.putOpt("rendering_sdk", impressionData.getRenderingSdk());
                json.putOpt("rendering_sdk_version", impressionData.getRenderingSdkVersion());
                json.putOpt("network_instance_id", impressionData.getNetworkInstanceId());
                PlacementType placementType = impressionData.getPlacementType();
                json.putOpt("placement_type", placementType != null ? placementType.name().toLowerCase(Locale.ROOT) : null);
                json.putOpt("country_code", impressionData.getCountryCode());
                json.putOpt("impression_id", impressionData.getImpressionId());
                json.putOpt("advertiser_domain", impressionData.getAdvertiserDomain());
                json.putOpt("creative_id", impressionData.getCreativeId());
                json.putOpt("campaign_id", impressionData.getCampaignId());
                json.put("impression_depth", impressionData.getImpressionDepth());
                json.putOpt("variant_id", impressionData.getVariantId());
            } catch (JSONException e) {
                // On failure the keys added so far are still returned as a string rather than an
                // error; a bad payout on the first put leaves "{}".
                Logger.error("ImpressionData - could not build the JSON", e);
            }
            return json.toString();
        }
    }
}
