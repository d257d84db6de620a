/*
 * Value describing one network instance serving a placement: network name, instance id, ad type,
 * placement, ad unit, a sequence id and a free-form data map. equals compares every field except
 * the data map, and hashCode also leaves the map out, so two objects differing only in data are
 * equal and hash alike.
 */
package com.fyber.ads;

import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.sdk.placements.Placement;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class PlacementMetadata
{
    public final AdUnitConfig adUnit;
    public final Constants.AdType adType;
    public final Map<String, Object> data;
    public final String instanceId;
    public final String networkName;
    public final Placement placement;
    public final int sequenceId;
    
    public PlacementMetadata(final String networkName, final String instanceId, final Constants.AdType adType, final Placement placement, final AdUnitConfig adUnit, final int sequenceId, final Map<String, ?> data) {
        this.networkName = networkName;
        this.instanceId = instanceId;
        this.adType = adType;
        this.placement = placement;
        this.adUnit = adUnit;
        this.sequenceId = sequenceId;
        this.data = (Map<String, Object>)data;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // A null argument or any other runtime class yields false; field comparisons use areEqual,
        // so null names compare equal to each other.
        if (o != null && Intrinsics.areEqual(PlacementMetadata.class, o.getClass())) {
            final PlacementMetadata placementMetadata = (PlacementMetadata)o;
            if (!Intrinsics.areEqual(this.networkName, placementMetadata.networkName)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.instanceId, placementMetadata.instanceId)) {
                return false;
            }
            if (this.adType != placementMetadata.adType) {
                return false;
            }
            if (!Intrinsics.areEqual(this.placement, placementMetadata.placement)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.adUnit, placementMetadata.adUnit)) {
                return false;
            }
            return this.sequenceId == placementMetadata.sequenceId;
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        // hashCode dereferences instanceId, adType, placement and adUnit directly, so any of them
        // being null throws here even though equals tolerates null fields.
        final int hash = this.instanceId.hashCode() * 31;
        final int networkNameHash = HashUtils.combineHash(this.networkName, hash, 31);
        final int instanceIdHash = HashUtils.combineHash(this.instanceId, networkNameHash, 31);
        // Each step adds a field's hash to the running value and multiplies by 31; if
        // instanceIdHash were 2 and the ad type hash 5, adTypeHash would be (5 + 2) * 31 = 217.
        final int adTypeHash = (this.adType.hashCode() + instanceIdHash) * 31;
        final int placementHash = (this.placement.hashCode() + adTypeHash) * 31;
        final int adUnitHash = (this.adUnit.hashCode() + placementHash) * 31;
        return this.sequenceId + adUnitHash;
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        // The text is labelled "TPNPlacementMetadata" and, unlike equals and hashCode, includes
        // the data map.
        sb.append("TPNPlacementMetadata{networkName=");
        sb.append(this.networkName);
        sb.append(", instanceId='");
        sb.append(this.instanceId);
        sb.append("', type=");
        sb.append(this.adType);
        sb.append(", placement=");
        sb.append(this.placement);
        sb.append(", adUnit=");
        sb.append(this.adUnit);
        sb.append(", id=");
        sb.append(this.sequenceId);
        sb.append(", data=");
        sb.append(this.data);
        sb.append('}');
        return sb.toString();
    }
}
