package com.fyber.ads;

import android.view.View;
import android.view.ViewGroup;

import com.fyber.fairbid.common.banner.BannerWrapper;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;

/**
 * Banner wrapper around an ironSource demand-only banner layout of one instance. The layout
 * keeps the size it was created with and is not refreshed; destroying it releases the instance's
 * banner in the SDK.
 */
public final class IronSourceDisplayResult implements BannerWrapper {

    public final ISDemandOnlyBannerLayout bannerLayout;
    public final String instanceId;
    private boolean destroyed;

    public IronSourceDisplayResult(ISDemandOnlyBannerLayout bannerLayout, String instanceId) {
        this.bannerLayout = bannerLayout;
        this.instanceId = instanceId;
    }

    @Override
    public View getRealBannerView() {
        return bannerLayout;
    }

    @Override
    public boolean isViewAvailable() {
        return !destroyed && bannerLayout.getBannerView() != null;
    }

    @Override
    public boolean canRefresh() {
        return false;
    }

    @Override
    public boolean isUsingFullWidth() {
        return false;
    }

    @Override
    public int getAdWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getAdHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void setSizeChangeListener(BannerWrapper.OnSizeChangeListener onSizeChangeListener) {
    }

    @Override
    public boolean destroyBanner(boolean destroyForever) {
        destroyed = true;
        IronSource.destroyISDemandOnlyBanner(instanceId);
        return true;
    }
}
