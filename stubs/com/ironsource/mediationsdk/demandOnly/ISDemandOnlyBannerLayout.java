// Stand-in for ironSource's com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout, written from the SDK core's callers.
package com.ironsource.mediationsdk.demandOnly;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/** The layout a demand-only banner is loaded into; the loaded banner is its child view. */
public class ISDemandOnlyBannerLayout extends FrameLayout {
    public ISDemandOnlyBannerLayout(Activity activity) {
        super(activity);
    }

    /** The loaded banner, or null while none is loaded (no caller of the stand-in loads one). */
    public View getBannerView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }
}
