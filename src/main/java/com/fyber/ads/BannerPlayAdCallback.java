/*
 * Listens to Vungle playback events for one cached banner ad, which is fixed at construction.
 * Apart from clicks, each callback at most runs null checks on its arguments, so start, end, view,
 * reward and error events change no state. creativeId does not even check its argument.
 */
package com.fyber.ads;

import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.error.VungleException;

public final class BannerPlayAdCallback implements PlayAdCallback {
    public final BaseCachedAd3 cachedBannerAd;

    public BannerPlayAdCallback(final BaseCachedAd3 cachedBannerAd) {
        // A null banner is rejected here, so onAdClick can call it without a check.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cachedBannerAd, "cachedBannerAd");
        this.cachedBannerAd = cachedBannerAd;
    }

    @Override
    public void creativeId(String creativeId) {
    }

    @Override
    public void onAdEnd(String z, boolean z1, boolean z2) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(z, "id");
    }

    @Override
    public void onAdStart(String id) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
    }

    @Override
    public void onAdEnd(String id) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
    }

    @Override
    public void onAdClick(String id) {
        // A click is reported to the cached banner. This is the only callback that acts on the ad.
        cachedBannerAd.reportClick();
    }

    @Override
    public void onAdLeftApplication(String id) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
    }

    @Override
    public void onAdRewarded(String id) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
    }

    @Override
    public void onAdViewed(String id) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
    }

    @Override
    public void onError(String id, VungleException exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
    }
}
