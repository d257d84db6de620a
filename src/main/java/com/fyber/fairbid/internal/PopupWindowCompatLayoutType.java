package com.fyber.fairbid.internal;

import android.os.Build;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

/**
 * Sets the window layer of a popup. PopupWindow.setWindowLayoutType is public from Android 6; on
 * older versions the same hidden method is called by reflection.
 */
public final class PopupWindowCompatLayoutType {

    private PopupWindowCompatLayoutType() {
    }

    /**
     * @param layoutType a WindowManager.LayoutParams type, for example 1002 (application sub
     *                   panel) or 1003 (attached dialog)
     */
    public static void setWindowLayoutType(PopupWindow popupWindow, int layoutType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            popupWindow.setWindowLayoutType(layoutType);
            return;
        }
        try {
            Method method = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", int.class);
            method.setAccessible(true);
            method.invoke(popupWindow, layoutType);
        } catch (Exception e) {
            Logger.debug("PopupWindowCompatLayoutType - could not set the window layout type", e);
        }
    }
}
