package com.fyber.ads;

import com.fyber.fairbid.ads.offerwall.user.ConnectionType;
import com.fyber.network.ConnectivityType;

import java.util.Map;

import kotlin.a.aj;
import kotlin.u;

public final class ConnectionTypeMapping {

    /**
     * Only three_g and wifi are mapped; get returns null for every other connectivity type.
     */
    public static final Map<ConnectivityType, ConnectionType> CONNECTION_TYPES = aj.a(u.a(ConnectivityType.three_g, ConnectionType.CELLULAR), u.a(ConnectivityType.wifi, ConnectionType.WIFI));

}
