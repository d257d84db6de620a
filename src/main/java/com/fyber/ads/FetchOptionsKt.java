/*
 * Helpers over FetchOptions: one names the ad type, singling out MREC banners, and one finds the
 * network model in the placement's ad units that matches the options' network name, ad type and
 * instance id.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.banner.BannerSize;
import com.fyber.fairbid.ads.banner.internal.InternalBannerOptions;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.mediation.display.NetworkModel;
import com.fyber.fairbid.sdk.placements.Placement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FetchOptionsKt {

    public static final String getAdTypeName(FetchOptions options) {
        String adTypeName;
        switch (options.getAdType()) {
            case BANNER:
                InternalBannerOptions internalBannerOptions = options.getInternalBannerOptions();
                BannerSize bannerSize = internalBannerOptions != null ? internalBannerOptions.getBannerSize() : null;
                // A banner whose options give an MREC size is named "MREC". Other banners,
                // including those with no banner options, use the ad type's toString.
                adTypeName = bannerSize == BannerSize.MREC ? "MREC" : options.getAdType().toString();
                break;
            default:
                adTypeName = options.getAdType().toString();
                break;
        }
        return adTypeName;
    }

    public static final NetworkModel findNetworkModel(FetchOptions options) {
        Placement placement = options.getPlacement();
        // The dummy placement is treated as no placement, which returns null.
        if (Intrinsics.areEqual(placement, Placement.DUMMY_PLACEMENT)) {
            placement = null;
        }
        NetworkModel networkModel = null;
        if (placement == null) {
            return null;
        }
        Iterable adUnits = placement.getAdUnits();
        ArrayList networkModels = new ArrayList<>();
        // Network models from all ad units are flattened in order, so the first match in ad-unit
        // order wins.
        for (AdUnitConfig adUnit : (Iterable<AdUnitConfig>) adUnits) {
            CollectionsKt.addAll((Collection) networkModels, (Iterable) adUnit.networkModels);
        }
        Iterator iterator = networkModels.iterator();
        while (iterator.hasNext()) {
            NetworkModel model = (NetworkModel) iterator.next();
            // All three fields must match; areEqual treats two nulls as equal.
            if (Intrinsics.areEqual((Object) model.getName(), (Object) options.getNetworkName())
                    && model.adType == options.getAdType()
                    && Intrinsics.areEqual((Object) model.getInstanceId(), (Object) options.getNetworkInstanceId())) {
                networkModel = model;
                break;
            }
        }
        // Null when no model matches.
        return networkModel;
    }
}
