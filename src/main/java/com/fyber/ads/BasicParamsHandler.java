package com.fyber.ads;

import android.os.Build;

import com.fyber.SdkRegistry;
import com.fyber.utils.StringUtils;

import java.util.HashMap;

/**
 * Puts the parameters every request carries into the source's extra parameters: the app id, the
 * user id when there is one, the time in seconds and the time zone (from DeviceParams), and the
 * platform.
 */
public final class BasicParamsHandler implements AdResultListener {

    @Override
    public final void onResult(AdRequest2 adRequest, AdSettings adSettings) {
        SdkCredentials credentials = SdkRegistry.getInstance().getCredentials();
        RequestParameters source = adSettings.source;
        if (source.extraParameters == null) {
            source.extraParameters = new HashMap<>();
        }
        source.extraParameters.put("appid", credentials.appId);
        if (StringUtils.isNotEmpty(credentials.userId)) {
            source.extraParameters.put("uid", credentials.userId);
        }
        source.extraParameters.putAll(new DeviceParams().getParams());
        source.extraParameters.put("os_name", "android");
        source.extraParameters.put("os_version", Build.VERSION.RELEASE);
    }
}
