package com.fyber.fairbid.common.lifecycle;

import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.display.NetworkModel;

import java.util.LinkedHashSet;

/**
 * The network models whose ads are on screen now.
 */
public class AdLifecycleTracker {
    public final LinkedHashSet<NetworkModel> showingModels = new LinkedHashSet<>();

    /**
     * @return whether an ad of this type and network instance is on screen
     */
    public boolean isShowing(Constants.AdType adType, String networkInstanceId) {
        synchronized (showingModels) {
            for (NetworkModel model : showingModels) {
                if (model.adType == adType && networkInstanceId.equals(model.getInstanceId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
