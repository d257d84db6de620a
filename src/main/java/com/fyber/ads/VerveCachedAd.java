/*
 * Builds a Verve cached ad from the wrapper, context and zone id, passing null as the base's
 * fourth argument.
 */
package com.fyber.ads;

import android.content.Context;

public final class VerveCachedAd extends VerveCachedAdBase {
    public VerveCachedAd(VerveSDKAPIWrapper verveSDKAPIWrapper, Context context, String zoneId) {
        super(verveSDKAPIWrapper, context, zoneId, null);
    }
}
