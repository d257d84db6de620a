package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.internal.TrackingIDsUtils;
import com.fyber.fairbid.internal.Utils;
import com.fyber.fairbid.sdk.session.UserSessionManager;

/**
 * What the crash reporter needs to build an uncaught-exception event for either product: the
 * tracking ids of the SDK and of the Offer Wall, and the current user session.
 */
public final class CrashEventFactoryProvider {
    public final Context context;
    public final CacheTimingInfo dataHolder;
    public final Utils.ClockHelper clockHelper;
    public final TrackingIDsUtils fairBidTrackingIDsUtils;
    public final TrackingIDsUtils offerWallTrackingIDsUtils;
    public final UserSessionManager userSessionManager;

    public CrashEventFactoryProvider(Context context, CacheTimingInfo dataHolder, Utils.ClockHelper clockHelper, TrackingIDsUtils fairBidTrackingIDsUtils, TrackingIDsUtils offerWallTrackingIDsUtils, UserSessionManager userSessionManager) {
        this.context = context;
        this.dataHolder = dataHolder;
        this.clockHelper = clockHelper;
        this.fairBidTrackingIDsUtils = fairBidTrackingIDsUtils;
        this.offerWallTrackingIDsUtils = offerWallTrackingIDsUtils;
        this.userSessionManager = userSessionManager;
    }
}
