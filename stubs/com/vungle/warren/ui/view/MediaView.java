// Stand-in for Vungle's com.vungle.warren.ui.view.MediaView, written from the mediation layer's callers; the stand-in's ads have no media, so it stays empty.
package com.vungle.warren.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
