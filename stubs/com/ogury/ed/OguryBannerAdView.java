// Stand-in for Ogury's com.ogury.ed.OguryBannerAdView, written from the SDK core's callers.
package com.ogury.ed;

import android.content.Context;
import android.widget.FrameLayout;

public class OguryBannerAdView extends FrameLayout {
    public OguryBannerAdView(Context context) {
        super(context);
    }
}
