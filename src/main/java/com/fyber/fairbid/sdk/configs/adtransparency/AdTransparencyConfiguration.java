package com.fyber.fairbid.sdk.configs.adtransparency;

import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.Network;

import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Which ads are watched for ad transparency: the networks and formats whose metadata is read, and
 * those whose screenshots are taken.
 */
public final class AdTransparencyConfiguration {
    /**
     * Reads the metadata of and screenshots the full-screen ads of the networks with a metadata
     * interceptor, and the banners of Mintegral.
     */
    public static final AdTransparencyConfiguration DEFAULT;

    static {
        EnumMap<Network, Set<Constants.AdType>> formats = new EnumMap<>(Network.class);
        Set<Constants.AdType> fullScreen = EnumSet.of(Constants.AdType.INTERSTITIAL, Constants.AdType.REWARDED);
        for (Network network : EnumSet.of(Network.ADMOB, Network.GAM, Network.APPLOVIN, Network.CHARTBOOST,
                Network.IRONSOURCE, Network.PANGLE, Network.UNITYADS, Network.VUNGLE)) {
            formats.put(network, fullScreen);
        }
        formats.put(Network.MINTEGRAL, EnumSet.of(Constants.AdType.INTERSTITIAL, Constants.AdType.REWARDED, Constants.AdType.BANNER));
        DEFAULT = new AdTransparencyConfiguration(new MetadataConfiguration(formats), new ScreenshotsConfiguration(formats));
    }

    private final MetadataConfiguration metadata;
    private final ScreenshotsConfiguration screenshots;

    public AdTransparencyConfiguration(MetadataConfiguration metadata, ScreenshotsConfiguration screenshots) {
        this.metadata = metadata;
        this.screenshots = screenshots;
    }

    public MetadataConfiguration getMetadata() {
        return metadata;
    }

    public ScreenshotsConfiguration getScreenshots() {
        return screenshots;
    }

    /**
     * The networks and formats whose ad metadata is read.
     */
    public static final class MetadataConfiguration {
        private final Map<Network, Set<Constants.AdType>> formats;

        public MetadataConfiguration(Map<Network, Set<Constants.AdType>> formats) {
            this.formats = formats;
        }

        public boolean forNetworkAndFormat(Network network, Constants.AdType adType) {
            Set<Constants.AdType> enabled = formats.get(network);
            return enabled != null && enabled.contains(adType);
        }
    }

    /**
     * The networks and formats whose ads are screenshot.
     */
    public static final class ScreenshotsConfiguration {
        private final Map<Network, Set<Constants.AdType>> formats;

        public ScreenshotsConfiguration(Map<Network, Set<Constants.AdType>> formats) {
            this.formats = formats;
        }

        public ScreenshotConfiguration forNetworkAndFormat(Network network, Constants.AdType adType) {
            Set<Constants.AdType> enabled = formats.getOrDefault(network, Collections.emptySet());
            return new ScreenshotConfiguration(enabled.contains(adType));
        }
    }

    /**
     * The screenshot settings of one network and format.
     */
    public static final class ScreenshotConfiguration {
        public final boolean enabled;

        public ScreenshotConfiguration(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
