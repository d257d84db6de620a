package com.fyber.ads;

import android.view.View;

import com.fyber.fairbid.common.banner.BannerWrapper;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts an AdView to BannerWrapper. Sizes come from the view's current AdSize.
 */
public final class GamDisplayable implements BannerWrapper {
    public final AdView adView;

    public GamDisplayable(AdView banner) {
        Intrinsics.checkNotNullParameter(banner, "banner");
        this.adView = banner;
    }

    @Override // com.fyber.fairbid.common.banner.BannerWrapper
    public final boolean isViewAvailable() {
        return this.adView != null;
    }

    @Override // com.fyber.fairbid.common.banner.BannerWrapper
    public final View getRealBannerView() {
        return this.adView;
    }

    @Override // com.fyber.fairbid.common.banner.BannerWrapper
    public final boolean canRefresh() {
        // Always reports that it can be refreshed.
        return true;
    }

    @Override // com.fyber.fairbid.common.banner.BannerWrapper
    public final boolean isUsingFullWidth() {
        // Without an AdSize the banner counts as not full width.
        AdSize adSize = this.adView.getAdSize();
        if (adSize != null) {
            return adSize.isFullWidth();
        }
        return false;
    }

    @Override // com.fyber.fairbid.common.banner.BannerWrapper
    public final int getAdHeight() {
        AdSize adSize = this.adView.getAdSize();
        // When the view has no AdSize yet, AdSize.AUTO_HEIGHT is returned in place of a pixel
        // height.
        return adSize != null ? adSize.getHeightInPixels(this.adView.getContext()) : AdSize.AUTO_HEIGHT;
    }

    @Override // com.fyber.fairbid.common.banner.BannerWrapper
    public final int getAdWidth() {
        AdSize adSize = this.adView.getAdSize();
        return adSize != null ? adSize.getWidthInPixels(this.adView.getContext()) : AdSize.AUTO_HEIGHT;
    }

    @Override // com.fyber.fairbid.common.banner.BannerWrapper
    public final void setSizeChangeListener(BannerWrapper.OnSizeChangeListener onSizeChangeListener) {
    }

    @Override // com.fyber.fairbid.common.banner.BannerWrapper
    public final boolean destroyBanner(boolean z) {
        this.adView.destroy();
        return true;
    }
}
