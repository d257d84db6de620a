/*
 * Holds the settings for one ad unit in a single immutable object: placement id, priority, capping
 * filters, network instances, mediation and display names, format settings, timeout, enabled and
 * test flags, and the primary and fallback strategies. The constructor stores its arguments and
 * derives two values. trackFirstRequest is read from adFormat, and displayName falls back to
 * mediationName. copy builds a new unit that differs only in its filters and network models.
 */
package com.fyber.ads;

import com.fyber.fairbid.mediation.display.NetworkModel;

import java.util.List;

public final class AdUnitConfig {

    public final String placementId;
    public final int priority;

    public final List<PlacementFilter> adNetworks;

    public final List<NetworkModel> networkModels;


    public final String mediationName;


    public final String displayName;

    public final NoOpWebClient adFormat;


    public final TriState sourceType;
    public final int timeoutMillis;

    public final boolean enabled;



    public final FallbackMode primaryStrategy;


    public final FallbackMode fallbackStrategy;
    public final boolean testMode;
    /**
     * Whether the first request the app makes for the placement skips the waterfall and goes
     * straight to the auction ("fast_first_request" in the ad unit's settings).
     */
    public final boolean trackFirstRequest;

    /**
     * Placeholder unit with an empty placement id and mediation name, -1 priority and timeout,
     * disabled, NONE primary and WATERFALL fallback; its null display name makes it take the
     * mediation name.
     */
    public static final AdUnitConfig DEFAULT = new AdUnitConfig(
            "", -1, kotlin.collections.CollectionsKt.emptyList(), kotlin.collections.CollectionsKt.emptyList(), "",
            NoOpWebClient.INSTANCE,
            TriState.UNDEFINED,
            -1, false,
            FallbackMode.NONE,
            FallbackMode.WATERFALL,
            false, null);

    public AdUnitConfig(String placementId, int priority, List<? extends PlacementFilter> adNetworks,
                        List<NetworkModel> networkModels, String mediationName, NoOpWebClient adFormat,
                        TriState sourceType, int timeoutMillis, boolean enabled,
                        FallbackMode primaryStrategy, FallbackMode fallbackStrategy,
                        boolean testMode, String displayName)
    {
        this.placementId = placementId;
        this.priority = priority;
        // The caller's list reference is kept as it is, so later changes to that list show up
        // here; the cast only narrows the wildcard type.
        this.adNetworks = (List<PlacementFilter>) adNetworks;
        this.networkModels = networkModels;
        this.mediationName = mediationName;
        this.adFormat = adFormat;
        this.sourceType = sourceType;
        this.timeoutMillis = timeoutMillis;
        this.enabled = enabled;
        this.primaryStrategy = primaryStrategy;
        this.fallbackStrategy = fallbackStrategy;
        this.testMode = testMode;
        // adFormat is dereferenced here, so a null format fails construction; FALSE is passed as
        // the value to use when the key is absent.
        this.trackFirstRequest = adFormat.<Boolean>get$fairbid_sdk_release("fast_first_request", Boolean.FALSE);
        // without an explicit display name the mediation name is shown
        this.displayName = displayName != null ? displayName : mediationName;
    }

    /**
     * @return the same ad unit with other capping rules and network instances
     */
    public static AdUnitConfig copy(AdUnitConfig adUnit, List<? extends PlacementFilter> adNetworks, List<NetworkModel> networkModels) {
        // displayName is passed already resolved, so a unit that took its mediation name keeps
        // that name in the copy.
        return new AdUnitConfig(adUnit.placementId, adUnit.priority, adNetworks, networkModels, adUnit.mediationName,
                adUnit.adFormat, adUnit.sourceType, adUnit.timeoutMillis, adUnit.enabled, adUnit.primaryStrategy,
                adUnit.fallbackStrategy, adUnit.testMode, adUnit.displayName);
    }
}
