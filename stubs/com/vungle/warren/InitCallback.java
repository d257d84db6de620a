// Stand-in for Vungle's com.vungle.warren.InitCallback, written from the SDK core's network adapter.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface InitCallback {
    void onSuccess();

    void onError(VungleException exception);

    void onAutoCacheAdAvailable(String placementId);
}
