package com.fyber.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.fyber.fairbid.internal.Utils;

public final class AppVersionUtils {
    private AppVersionUtils() {
    }

    /**
     * The app's version name, null when the package cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Integration popups are for the developer: only in a debuggable build, over a live activity.
     */
    public static boolean canShowPopup(Activity activity) {
        return Utils.isDebug(activity) && !activity.isFinishing();
    }
}
