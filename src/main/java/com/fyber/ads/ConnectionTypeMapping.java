/*
 * Maps internal connectivity types to offerwall connection types. Only three_g and wifi have
 * entries, so looking up any other value returns null.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.offerwall.user.ConnectionType;
import com.fyber.network.ConnectivityType;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class ConnectionTypeMapping {

    public static final Map<ConnectivityType, ConnectionType> CONNECTION_TYPES = MapsKt.mapOf(TuplesKt.to(ConnectivityType.three_g, ConnectionType.CELLULAR), TuplesKt.to(ConnectivityType.wifi, ConnectionType.WIFI));

}
