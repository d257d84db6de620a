/*
 * createCachedAd creates no ad: it returns what reporter.addAutoRequestingFlag yields for the
 * given event, the requested ad type and the placement id of the request.
 */
package com.fyber.ads;

import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.request.MediationRequest;

public final class CachedAdFactory {

    public static AnalyticsEvent createCachedAd(Constants.AdType adType, String networkName, MediationRequest request, MediationEventReporter reporter, AnalyticsEvent event, Constants.AdType requestedAdType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(adType, networkName);
        return reporter.addAutoRequestingFlag(
                event,
                requestedAdType,
                request.getPlacementId());
    }

}
