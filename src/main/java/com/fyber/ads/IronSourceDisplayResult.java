package com.fyber.ads;

import android.view.View;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;

/**
 * Banner wrapper around an ironSource demand-only banner layout of one instance. The layout
 * keeps the size it was created with and is not refreshed; destroying it releases the instance's
 * banner in the SDK.
 */
public final class IronSourceDisplayResult extends ViewBannerWrapper {

    public final ISDemandOnlyBannerLayout bannerLayout;
    public final String instanceId;
    private boolean destroyed;

    public IronSourceDisplayResult(ISDemandOnlyBannerLayout bannerLayout, String instanceId) {
        super(false);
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
    public boolean destroyBanner(boolean destroyForever) {
        destroyed = true;
        IronSource.destroyISDemandOnlyBanner(instanceId);
        return true;
    }
}
