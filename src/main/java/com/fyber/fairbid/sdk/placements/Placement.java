package com.fyber.fairbid.sdk.placements;

import com.fyber.ads.AdUnitConfig;
import com.fyber.ads.ImpressionsStore;
import com.fyber.ads.PlacementFilter;
import com.fyber.fairbid.internal.Constants;

import java.util.Collections;
import java.util.List;

/**
 * A placement of the app as configured: its id, name and ad type, its ad units (the variants) and
 * whether a show may fall back to the exchange or to the waterfall.
 */
public final class Placement {

    /**
     * Stands for a placement that is not configured.
     */
    public static final Placement DUMMY_PLACEMENT = new Placement(-1, "Dummy placement", Constants.AdType.UNKNOWN,
            Collections.<AdUnitConfig>emptyList(), false, false, false);

    private final int id;
    private final String name;
    private final Constants.AdType adType;
    private final List<AdUnitConfig> adUnits;
    private final boolean mrec;
    private final boolean exchangeFallback;
    private final boolean mediationFallback;

    public Placement(int id, String name, Constants.AdType adType, List<AdUnitConfig> adUnits, boolean mrec,
                     boolean exchangeFallback, boolean mediationFallback) {
        this.id = id;
        this.name = name;
        this.adType = adType;
        this.adUnits = adUnits;
        this.mrec = mrec;
        this.exchangeFallback = exchangeFallback;
        this.mediationFallback = mediationFallback;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Constants.AdType getAdType() {
        return adType;
    }

    public List<AdUnitConfig> getAdUnits() {
        return adUnits;
    }

    /**
     * @return the first ad unit, AdUnitConfig.DEFAULT when the placement has none
     */
    public AdUnitConfig getDefaultAdUnit() {
        return adUnits.isEmpty() ? AdUnitConfig.DEFAULT : adUnits.get(0);
    }

    /**
     * @return whether the placement is a banner of the MREC size
     */
    public boolean isMrec() {
        return mrec;
    }

    public boolean canFallbackToExchange() {
        return exchangeFallback;
    }

    public boolean canFallbackToMediation() {
        return mediationFallback;
    }

    /**
     * @return whether a capping rule of the default ad unit forbids showing the placement now
     */
    public boolean isCapped(ImpressionsStore impressionsStore) {
        for (PlacementFilter filter : getDefaultAdUnit().adNetworks) {
            if (!filter.isEligible(id, impressionsStore)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "Placement{id=" + id + ", name='" + name + "', adType=" + adType + ", adUnits=" + adUnits.size() + "}";
    }
}
