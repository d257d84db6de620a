package com.fyber.ads;

import android.view.View;
import android.view.ViewGroup;

import com.my.target.ads.MyTargetView;

/**
 * Banner wrapper around a myTarget view, which keeps the size it was set to and does not refresh
 * itself.
 */
public final class MyTargetBannerWrapper extends ViewBannerWrapper {

    public final MyTargetView adView;
    private boolean destroyed;

    public MyTargetBannerWrapper(MyTargetView adView) {
        super(false);
        this.adView = adView;
    }

    @Override
    public View getRealBannerView() {
        return adView;
    }

    @Override
    public boolean isViewAvailable() {
        return !destroyed;
    }

    /**
     * Takes the view out of its layout.
     */
    @Override
    public boolean destroyBanner(boolean destroyForever) {
        destroyed = true;
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView.destroy();
        return true;
    }
}
