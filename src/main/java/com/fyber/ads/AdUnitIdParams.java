/*
 * Tracking parameters that turn one ad unit id into a one-entry map under "ad_unit_id", with the
 * int boxed as an Integer.
 */
package com.fyber.ads;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class AdUnitIdParams implements TrackingParams {
  public final int adUnitId;

  public AdUnitIdParams(int adUnitId) {
    this.adUnitId = adUnitId;
  }

  @Override
  public Map<String, ?> toMap() {
    return MapsKt.mapOf(TuplesKt.to("ad_unit_id", Integer.valueOf(this.adUnitId)));
  }
}
