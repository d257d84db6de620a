/*
 * Copies a Builder's values into a fixed set of fetch parameters. Callers get a Builder from
 * builder or Companion.builder, each of which fills the three required values. They then set
 * optional values through the setters or the public fields and call build. The Builder also holds
 * adRequestId and isHybridSetup, but FetchOptions never copies them.
 */
package com.fyber.fairbid.common.lifecycle;

import com.fyber.ads.AdResponseData;
import com.fyber.ads.DeviceScreen;
import com.fyber.fairbid.ads.banner.internal.InternalBannerOptions;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.sdk.ads.PMNAd;
import com.fyber.fairbid.sdk.placements.Placement;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * What a network adapter is asked to fetch: network and instance, ad type, placement, banner
 * options, and the programmatic ad or exchange response when the fetch comes from an auction.
 */
public final class FetchOptions {
    public static final Companion Companion = new Companion();

    private final String networkName;
    private final Constants.AdType adType;
    private final DeviceScreen screenUtils;
    private final String networkInstanceId;
    private final boolean fromAuction;
    private final PMNAd pmnAd;
    private final AdResponseData adResponseData;
    private final Placement placement;
    private final InternalBannerOptions internalBannerOptions;

    /**
     * @param marker always null
     */
    public FetchOptions(Builder builder, DefaultConstructorMarker marker) {
        // The values are read once, here, so reassigning a builder field after build leaves this
        // object unchanged.
        this.networkName = builder.networkName;
        this.adType = builder.adType;
        this.screenUtils = builder.screenUtils;
        this.networkInstanceId = builder.networkInstanceId;
        this.fromAuction = builder.fromAuction;
        this.pmnAd = builder.pmnAd;
        this.adResponseData = builder.adResponseData;
        this.placement = builder.placement;
        this.internalBannerOptions = builder.internalBannerOptions;
    }

    public static Builder builder(String networkName, Constants.AdType adType, DeviceScreen screenUtils) {
        return new Builder(networkName, adType, screenUtils);
    }

    public String getNetworkName() {
        return networkName;
    }

    public Constants.AdType getAdType() {
        return adType;
    }

    public String getNetworkInstanceId() {
        return networkInstanceId;
    }

    public PMNAd getPmnAd() {
        return pmnAd;
    }

    /**
     * @return whether this fetch loads a programmatic ad
     */
    public boolean isPmnLoad() {
        // A fetch made without a PMNAd reports false even when adResponseData is set.
        return pmnAd != null;
    }

    public AdResponseData getAdResponseData() {
        return adResponseData;
    }

    public Placement getPlacement() {
        return placement;
    }

    public InternalBannerOptions getInternalBannerOptions() {
        return internalBannerOptions;
    }

    public boolean isTablet() {
        // Asks the DeviceScreen passed to the builder on every call rather than storing the
        // answer.
        return screenUtils.isLargeScreen();
    }

    @Override
    public String toString() {
        // adResponseData, screenUtils and the banner options are left out of this string.
        return "FetchOptions{networkName='" + networkName + "', adType=" + adType + ", networkInstanceId='" + networkInstanceId
                + "', fromAuction=" + fromAuction + ", pmnAd=" + pmnAd + ", placement=" + placement + "}";
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds exactly what the static builder method builds.
         */
        public Builder builder(String networkName, Constants.AdType adType, DeviceScreen screenUtils) {
            return new Builder(networkName, adType, screenUtils);
        }
    }

    public static final class Builder {
        public final String networkName;
        public final Constants.AdType adType;
        public final DeviceScreen screenUtils;
        /**
         * Defaults are an empty instance id and Placement.DUMMY_PLACEMENT, so a fetch built
         * without setting them still has non-null values there. fromAuction starts false, and
         * every other optional field starts null.
         */
        public String networkInstanceId = "";
        public boolean fromAuction;
        public PMNAd pmnAd;
        public AdResponseData adResponseData;
        public Placement placement = Placement.DUMMY_PLACEMENT;
        public InternalBannerOptions internalBannerOptions;
        public String adRequestId;
        public boolean isHybridSetup;

        public Builder(String networkName, Constants.AdType adType, DeviceScreen screenUtils) {
            this.networkName = networkName;
            this.adType = adType;
            this.screenUtils = screenUtils;
        }

        public Builder setNetworkInstanceId(String networkInstanceId) {
            this.networkInstanceId = networkInstanceId;
            return this;
        }

        public Builder setBannerOptions(InternalBannerOptions internalBannerOptions) {
            this.internalBannerOptions = internalBannerOptions;
            return this;
        }

        public FetchOptions build() {
            // Passes null as the marker, which the constructor never reads.
            return new FetchOptions(this, null);
        }
    }
}
