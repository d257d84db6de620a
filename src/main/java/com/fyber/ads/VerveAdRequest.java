/*
 * A rewarded ad request for one zone and network that passes all its arguments to RewardedAdBase.
 */
package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.common.lifecycle.AdDisplay;

public final class VerveAdRequest extends RewardedAdBase {

    /**
     * The SDK wrapper, context, zone, network name and display object go to the base class
     * unchanged.
     */
    public VerveAdRequest(final VerveSDKAPIWrapper verveSDKAPIWrapper, final Context context, final String zoneId, final String networkName, final AdDisplay adDisplay) {
        super(verveSDKAPIWrapper, context, zoneId, networkName, adDisplay);
    }
}
