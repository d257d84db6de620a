/*
 * Carries the per-impression data exposed through the ImpressionData interface as fourteen final
 * values plus a fixed USD currency. The nested factory's create() gathers these values from a
 * NetworkResult, its network model and adapter, the device country and the current user session.
 * When the result has no adapter, create() returns an UnavailableImpressionData instead. The
 * getters only return stored fields, while getJsonString() and toString() build their text from
 * the current object on each call.
 */
package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.PlacementType;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.internal.Utils;
import com.fyber.fairbid.mediation.NetworkResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.display.NetworkModel;
import com.fyber.fairbid.sdk.session.UserSessionTracker;

import java.util.Locale;

/**
 * Implementation class of [ImpressionData] interface
 */
public final class ImpressionDataInternal implements ImpressionData {

    /**
     * A value of exactly 0.0 here is what makes create() choose PriceAccuracy.UNDISCLOSED.
     */
    public final double netPayout;
    public final PriceAccuracy priceAccuracy;
    public final String demandSource;
    public final String renderingSdk;
    public final String renderingSdkVersion;
    /**
     * Null unless create() took the instance-id branch of its network type switch.
     */
    public final String networkInstanceId;
    public final PlacementType placementType;
    /**
     * Null when the country is unknown or empty; otherwise upper-cased with Locale.ROOT.
     */
    public final String countryCode;
    public final String impressionId;
    public final String advertiserDomain;
    public final String creativeId;
    public final String campaignId;
    /**
     * Read from the current session once in create(); it does not change after that.
     */
    public final int impressionDepth;
    /**
     * Decimal text of the network model's adUnitId, so 42 becomes "42".
     */
    public final String variantId;

    /**
     * Stores each argument as it is, with no checks. Many String parameters sit next to each
     * other, so swapped arguments still compile; keep the argument order in create() in step with
     * this list.
     */
    public ImpressionDataInternal(double netPayout, PriceAccuracy priceAccuracy, String demandSource, String renderingSdk, String renderingSdkVersion, String networkInstanceId, PlacementType placementType, String countryCode, String impressionId, String advertiserDomain, String creativeId, String campaignId, int impressionDepth, String variantId) {
        this.netPayout = netPayout;
        this.priceAccuracy = priceAccuracy;
        this.demandSource = demandSource;
        this.renderingSdk = renderingSdk;
        this.renderingSdkVersion = renderingSdkVersion;
        this.networkInstanceId = networkInstanceId;
        this.placementType = placementType;
        this.countryCode = countryCode;
        this.impressionId = impressionId;
        this.advertiserDomain = advertiserDomain;
        this.creativeId = creativeId;
        this.campaignId = campaignId;
        this.impressionDepth = impressionDepth;
        this.variantId = variantId;
    }

    /**
     * Impression payout.
     */
    @Override
    public final double getNetPayout() {
        return netPayout;
    }

    /**
     * Impression payout currency, always "USD".
     */
    @Override
    public final String getCurrency() {
        return "USD";
    }

    /**
     * The accuracy of the impression price.
     */
    @Override
    public final PriceAccuracy getPriceAccuracy() {
        return priceAccuracy;
    }

    /**
     * Name of the demand source of the impression.
     */
    @Override
    public final String getDemandSource() {
        return demandSource;
    }

    /**
     * The rendering SDK of the impression: marketing name of the network adapter.
     */
    @Override
    public final String getRenderingSdk() {
        return renderingSdk;
    }

    /**
     * The rendering SDK version
     */
    @Override
    public final String getRenderingSdkVersion() {
        return renderingSdkVersion;
    }

    /**
     * Instance ID of the network model; only set for some network types.
     */
    @Override
    public final String getNetworkInstanceId() {
        return networkInstanceId;
    }

    /**
     * Placement type of the impression.
     */
    @Override
    public final PlacementType getPlacementType() {
        return placementType;
    }

    /**
     * The upper-cased country ISO code of the user, if known.
     */
    @Override
    public final String getCountryCode() {
        return countryCode;
    }

    /**
     * The unique impression ID.
     */
    @Override
    public final String getImpressionId() {
        return impressionId;
    }

    /**
     * Ad domain from where the ad was served.
     */
    @Override
    public final String getAdvertiserDomain() {
        return advertiserDomain;
    }

    /**
     * Creative ID of the ad.
     */
    @Override
    public final String getCreativeId() {
        return creativeId;
    }

    /**
     * Campaign ID of the ad.
     */
    @Override
    public final String getCampaignId() {
        return campaignId;
    }

    /**
     * How many impressions of this ad type the user has had in the current session.
     */
    @Override
    public final int getImpressionDepth() {
        return impressionDepth;
    }

    /**
     * Variant id of the network model.
     */
    @Override
    public final String getVariantId() {
        return variantId;
    }

    /**
     * A convenience companion object used to construct the ImpressionDataInternal instance
     */
    public static final ImpressionDataFactory factory = new ImpressionDataFactory();

    /**
     * Holds no state, and create() is static, so the shared factory instance adds nothing beyond a
     * place to call it from.
     */
    public static final class ImpressionDataFactory {

        /**
         * A method that constructs the ImpressionDataInternal instance based on the available input
         * information.
         */
        public static ImpressionData create(NetworkResult result, double netPayout, UserSessionTracker sessionTracker) {
            // The network model is dereferenced before any null check, so the result must carry
            // one.
            NetworkModel networkModel = result.getNetworkModel();
            // A zero payout gives UNDISCLOSED whatever the network type; otherwise networkType 1
            // gives PREDICTED and any other type gives PROGRAMMATIC. Example: payout 0.0 with type
            // 1 gives UNDISCLOSED, payout 1.5 with type 1 gives PREDICTED, and payout 1.5 with
            // type 2 gives PROGRAMMATIC.
            PriceAccuracy priceAccuracy = netPayout == 0d
                    ? PriceAccuracy.UNDISCLOSED
                    : (networkModel.networkType == 1
                        ? PriceAccuracy.PREDICTED
                        : PriceAccuracy.PROGRAMMATIC);
            Constants.AdType adType = networkModel.adType;
            NetworkAdapter networkAdapter = result.getNetworkAdapter();
            // The rendering SDK name and version come from the adapter, so without one a reduced
            // object is returned instead. It is built from the ad type's placement type and the
            // fixed arguments 0, null and "0".
            if (networkAdapter == null) {

                Logger.warn("ImpressionDataInternal - the network result is incorrect: it's missing network adapter. Falling back to ImpressionDataUnavailable\u2026");
                return new UnavailableImpressionData(adType.getPlacementType(), 0, null, "0");
            }

            String demandSource = result.getDemandSource();
            String renderingSdk = networkAdapter.getMarketingName();
            String renderingSdkVersion = networkAdapter.getMarketingVersion();
            String networkInstanceId;
            // Only the results 0 and 1 from IntMath.decrement keep the model's instance id; every
            // other result reports null.
            switch (IntMath.decrement(networkModel.networkType)){
                case 0:
                case 1:
                    networkInstanceId = networkModel.getInstanceId();
                    break;
                default:
                    networkInstanceId = null;
            }
            PlacementType placementType = adType.getPlacementType();

            ServiceLocator locator = ServiceLocator.INSTANCE;
            // ServiceLocator.services and its context must be non-null here; only the application
            // context is null-checked.
            Context applicationContext = ServiceLocator.services.getContext().getApplicationContext();
            String rawCountryIso = applicationContext != null ? Utils.getCountryIso(applicationContext) : null;
            String countryIso;
            // A missing or empty ISO code becomes null rather than "". Locale.ROOT keeps the
            // upper-casing independent of the device locale, so "us" becomes "US".
            if (rawCountryIso == null || rawCountryIso.length() == 0) {
                countryIso = null;
            } else {
                Locale ROOT = Locale.ROOT;
                countryIso = rawCountryIso.toUpperCase(ROOT);
            }
            String impressionId = result.getImpressionId();
            String advertiserDomain = result.getAdvertiserDomain();
            String creativeId = result.getCreativeId();
            String campaignId = result.getCampaignId();
            // The depth is the current session's impression count for this ad type, so the tracker
            // must already have a current session.
            int impressionDepth = sessionTracker.getCurrentSession().impressionsFor(adType);
            String variantId = String.valueOf(networkModel.adUnitId);

            return new ImpressionDataInternal(netPayout, priceAccuracy, demandSource, renderingSdk, renderingSdkVersion, networkInstanceId, placementType, countryIso, impressionId, advertiserDomain, creativeId, campaignId, impressionDepth, variantId);
        }
    }

    /**
     * A convenience method for getting the JSON representation of the ImpressionData
     */
    @Override
    public final String getJsonString() {
        // Delegates to the ImpressionData interface's shared default implementation, passing this
        // instance.
        return ImpressionData.DefaultImpls.getJsonString(this);
    }

    /**
     * Each call also runs getJsonString(), so the JSON text is rebuilt every time the object is
     * printed.
     */
    @Override
    public final String toString() {
        return "ImpressionDataInternal{" +
                "netPayout=" + netPayout +
                ", currency='" + getCurrency() + '\'' +
                ", priceAccuracy=" + priceAccuracy +
                ", demandSource='" + demandSource + '\'' +
                ", renderingSdk='" + renderingSdk + '\'' +
                ", renderingSdkVersion='" + renderingSdkVersion + '\'' +
                ", networkInstanceId='" + networkInstanceId + '\'' +
                ", placementType=" + placementType +
                ", countryCode='" + countryCode + '\'' +
                ", impressionId='" + impressionId + '\'' +
                ", advertiserDomain='" + advertiserDomain + '\'' +
                ", creativeId='" + creativeId + '\'' +
                ", campaignId='" + campaignId + '\'' +
                ", impressionDepth=" + impressionDepth +
                ", variantId='" + variantId + '\'' +
                ", jsonString='" + getJsonString() + '\'' +
                '}';
    }
}
