// Stand-in for Meta Audience Network's com.facebook.ads.AdView, written from the SDK core's callers (they only hold and
// display it as a view).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }
}
