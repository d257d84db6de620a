package com.fyber.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the Test Suite keeps between runs of the app: whether the integration popup was dismissed
 * for good, and by which SDK version.
 */
public final class TestSuiteStore {
    public final SdkVersionInfo appInfo;
    public final SharedPreferences preferences;

    public TestSuiteStore(Context context, SdkVersionInfo appInfo) {
        this.appInfo = appInfo;
        this.preferences = context.getSharedPreferences("testsuite_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The popup is not shown again.
     */
    public void dismissForever() {
        preferences.edit()
                .putBoolean("was_displayed", true)
                .putString("last_fairbid_version", appInfo.sdkVersion)
                .apply();
    }
}
