/*
 * Builds a map of app, device, user and ad-identifier fields on each toMap call, reading current
 * values from the injected helpers and static utilities. Keys whose source is missing are left out
 * rather than stored as null, so consumers must treat amazon_device_id, language_code, user_id,
 * AAID, advertising_tracking_enabled, app_set_id and app_set_id_scope as optional. The two
 * identifier lookups are each given 5000L.
 */
package com.fyber.ads;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fyber.fairbid.internal.TrackingIDsUtils;
import com.fyber.fairbid.internal.Utils;
import com.fyber.fairbid.user.UserInfo;
import com.fyber.renderer.core.info.RendererInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class DeviceInfoProvider implements RewardedEventHandler {
    public final IdUtils idUtils;
    public final MuteController fairBidStartOptions;
    public final Context appContext;

    public final DeviceScreen screenUtils;

    public final TrackingIDsUtils trackingIDsUtils;

    public final Utils genericUtils;

    public DeviceInfoProvider(Context context, IdUtils idUtils, DeviceScreen screenUtils,
                              TrackingIDsUtils trackingIDsUtils, Utils genericUtils, MuteController fairBidStartOptions) {
        this.idUtils = idUtils;
        this.screenUtils = screenUtils;
        this.trackingIDsUtils = trackingIDsUtils;
        this.genericUtils = genericUtils;
        this.fairBidStartOptions = fairBidStartOptions;
        // Keeps only the application context, so the provider does not hold on to an Activity
        // passed in as context.
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
    }

    @Override
    public final Map<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        // amazon_device_id appears only when running on an Amazon device.
        if (genericUtils.isRunningOnAmazonDevice()) {
            map.put("amazon_device_id", idUtils.amazonDeviceId.getValue());
        }
        map.put("module", "FairBid");
        // The initialized flag is read at each toMap call, so the value reflects the current
        // state, not construction time.
        map.put("auto_requesting_enabled", this.fairBidStartOptions.initialized.get());
        map.put("app_id", this.fairBidStartOptions.label);
        map.put("app_name", Utils.getAppName(this.appContext));
        map.put("app_version", AppVersionUtils.getAppVersion(appContext));

        String bundleId;
        Context context = this.appContext;
        bundleId = context.getPackageName();
        map.put("bundle_id", bundleId);

        map.put("country_code", Utils.getCountryIso(this.appContext));
        map.put("device_model", Build.MODEL);
        // A large screen is reported as "tablet", anything else as "phone".
        map.put("device_type", screenUtils.isLargeScreen() ? "tablet" : "phone");

        Locale locale = Utils.getLocale(appContext);
        // Lower-casing uses Locale.US so the result does not depend on the device's default
        // locale; a null locale omits language_code.
        if (locale != null) {
            String toLowerCase = locale.getLanguage();
            Locale locale1 = Locale.US;

            String languageCode;
            languageCode = (toLowerCase.toLowerCase(locale1));
            map.put("language_code", languageCode);
        }
        map.put("os_name", "android");

        String release;
        release = Build.VERSION.RELEASE;
        map.put("os_version", release);

        map.put("renderer_version", RendererInfo.getVersion());
        map.put("sdk_version", "3.43.0");
        map.put("emulator", genericUtils.isEmulator());

        String rawUserId = UserInfo.getRawUserId();
        // user_id is omitted when no raw user id is set.
        if (rawUserId != null) {
            map.put("user_id", rawUserId);
        }

        TimedLookup.Record record = idUtils.getAdvertisingInfo(5000L);
        if (record != null) {
            map.put("AAID", record.name);
            // The stored value is the negation of record.enabled: enabled true gives
            // advertising_tracking_enabled false.
            map.put("advertising_tracking_enabled", !record.enabled);
        }

        TimedLookup.ScopedId scopedId = idUtils.getAppSetId(5000L);
        if (scopedId != null) {
            map.put("app_set_id", scopedId.id);
            String scope = scopedId.scope;
            // app_set_id is stored whenever a scoped id is returned, but its scope only when
            // non-empty.
            if (!TextUtils.isEmpty(scope)) {
                map.put("app_set_id_scope", scope);
            }
        }
        map.put("install_id", trackingIDsUtils.getInstallId());

        return map;
    }
}
