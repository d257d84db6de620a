// Stand-in for ironSource's com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout, written from the SDK core's callers.
package com.ironsource.mediationsdk.demandOnly;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/** The layout a demand-only banner is loaded into; the loaded banner is its child view. */
public class ISDemandOnlyBannerLayout extends FrameLayout {
    private ISDemandOnlyBannerListener listener;

    public ISDemandOnlyBannerLayout(Activity activity) {
        super(activity);
    }

    public void setBannerDemandOnlyListener(ISDemandOnlyBannerListener listener) {
        this.listener = listener;
    }

    public ISDemandOnlyBannerListener getBannerDemandOnlyListener() {
        return listener;
    }

    /** The loaded banner, or null while none is loaded. */
    public View getBannerView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }
}
