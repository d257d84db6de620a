// Stand-in for Mintegral's com.mbridge.msdk.out.MBBannerView, written from the SDK core's callers.
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.FrameLayout;

public class MBBannerView extends FrameLayout {
    public MBBannerView(Context context) {
        super(context);
    }

    /** Frees the banner: its content is dropped and the view can no longer be used. */
    public void release() {
        removeAllViews();
    }
}
