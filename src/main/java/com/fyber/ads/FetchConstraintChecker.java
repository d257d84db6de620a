/*
 * Decides whether an adapter may fetch another ad while ads are on screen, based on a constraint
 * and the lifecycle tracker's showing models. NONE always allows fetching. ALL blocks while
 * anything is showing. ADTYPE blocks while any showing model has the requested ad type. INSTANCE
 * blocks while the tracker reports that instance of that type as showing. BANNER_INSTANCE applies
 * the instance check to banners only and always allows other types. The ADTYPE and instance checks
 * log their result at debug level.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.lifecycle.AdLifecycleTracker;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.FetchConstraintsWhileOnScreen;
import com.fyber.fairbid.mediation.display.NetworkModel;

import java.util.LinkedHashSet;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class FetchConstraintChecker {

    /**
     * constraint must be non-null, since switching on a null enum throws NullPointerException.
     */
    public static final boolean canFetch(FetchConstraintsWhileOnScreen constraint, AdLifecycleTracker lifecycle, String networkInstanceId, Constants.AdType adType, String networkName) {
        switch (constraint) {
            case NONE:
                return true;
            case ALL:
                if (!lifecycle.showingModels.isEmpty()) {
                    return false;
                }
                return true;
            case ADTYPE:
                // Here fetch means "a model of this type is showing", and the method returns its
                // negation. Example: a showing interstitial with an interstitial request gives
                // fetch true, so the result is false.
                boolean fetch = false;
                AdLifecycleTracker tracker = lifecycle;
                Constants.AdType requestedType = adType;
                Intrinsics.checkNotNullParameter(requestedType, "adType");
                LinkedHashSet<NetworkModel> restrictions = tracker.showingModels;
                // The scan stops at the first showing model whose ad type equals the requested
                // one.
                for (NetworkModel model : restrictions) {
                    if (model.adType == requestedType) {
                        fetch = true;
                        break;
                    }
                }

                StringBuilder adTypeMessage = new StringBuilder();
                adTypeMessage.append("NetworkAdapter - (");
                adTypeMessage.append(networkName);
                adTypeMessage.append(") is (");
                adTypeMessage.append(adType);
                adTypeMessage.append(") showing? ");
                adTypeMessage.append(fetch);
                Logger.debug(adTypeMessage.toString());

                if (!fetch) {
                    return true;
                }
                return false;
            case BANNER_INSTANCE:
                if (adType != Constants.AdType.BANNER) {
                    return true;
                }
                // banners fall through to the per-instance check
            case INSTANCE:
                // fetch2 likewise means "showing"; true here blocks the fetch.
                boolean fetch2 = lifecycle.isShowing(adType, networkInstanceId);
                StringBuilder instanceMessage = new StringBuilder();
                instanceMessage.append("NetworkAdapter - (");
                instanceMessage.append(networkName);
                instanceMessage.append(") is (");
                instanceMessage.append(adType);
                instanceMessage.append(" -> ");
                instanceMessage.append(networkInstanceId);
                instanceMessage.append(") showing? ");
                instanceMessage.append(fetch2);
                Logger.debug(instanceMessage.toString());

                if (!fetch2) {
                    return true;
                }
                return false;
            // Reached only by a constant that none of the cases above handle.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
