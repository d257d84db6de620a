// Stand-in for Vungle's com.vungle.warren.LoadAdCallback, written from the SDK core's and the mediation layer's callers.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
