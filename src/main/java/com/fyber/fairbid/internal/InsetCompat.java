package com.fyber.fairbid.internal;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Display-cutout insets on every Android version: before Android 9 there is no cutout, so the
 * window never draws into one and its insets are 0.
 */
public final class InsetCompat {

    private InsetCompat() {
    }

    /**
     * @return whether the window draws into the cutout on the short edges of the screen
     */
    public static boolean isLayoutInDisplayCutoutShortEdges(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || window == null) {
            return false;
        }
        return window.getAttributes().layoutInDisplayCutoutMode
                == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    /**
     * @return the height of the cutout at the top of the view's window, in pixels
     */
    public static int getTopInset(View view) {
        DisplayCutout cutout = getDisplayCutout(view);
        return cutout != null ? cutout.getSafeInsetTop() : 0;
    }

    /**
     * @return the height of the cutout at the bottom of the view's window, in pixels
     */
    public static int getBottomInset(View view) {
        DisplayCutout cutout = getDisplayCutout(view);
        return cutout != null ? cutout.getSafeInsetBottom() : 0;
    }

    private static DisplayCutout getDisplayCutout(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || view == null) {
            return null;
        }
        WindowInsets insets = view.getRootWindowInsets();
        return insets != null ? insets.getDisplayCutout() : null;
    }
}
