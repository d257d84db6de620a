/*
 * Adds the user data JSON as an X-User-Data extra when it is non-empty, then marks the user data
 * as sent either way.
 */
package com.fyber.ads;

import com.fyber.user.User;
import com.fyber.utils.StringUtils;

public final class UserDataHeaderInterceptor implements AdResultListener {

    @Override public final void onResult(AdRequest2 adRequest2, AdSettings adSettings) {
        final String userDataJson = User.getUserDataJson();
        if (StringUtils.isNotEmpty(userDataJson)) {
            adSettings.extras.put("X-User-Data", userDataJson);
        }
        User.markUserDataSent();
    }
}
