/*
 * Builds the parameter map sent with an offer wall request from the start options, app and device
 * details, and tracking identifiers. toMap creates a new map on each call and may block while it
 * waits for the advertising and app-set identifiers, each with a 5000 timeout, so it can be slow
 * to return. Optional values are left out of the map rather than sent as null.
 */
package com.fyber.ads;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fyber.fairbid.ads.OfferWall;
import com.fyber.fairbid.ads.OfferWallStartOptions;
import com.fyber.fairbid.internal.TrackingIDsUtils;
import com.fyber.fairbid.internal.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class OfferWallParams implements RewardedEventHandler {
    public final OfferWallFetchTask idUtils;
    public final Context context;
    public final DeviceScreen screenUtils;
    public final TrackingIDsUtils trackingIdsUtils;
    public final Utils genericUtils;
    public final OfferWallStartOptions startOptions;

    public OfferWallParams(Context context,
                           OfferWallFetchTask idUtils,
                           DeviceScreen screenUtils,
                           TrackingIDsUtils trackingIdsUtils,
                           Utils genericUtils,
                           OfferWallStartOptions startOptions) {
        this.idUtils = idUtils;
        this.screenUtils = screenUtils;
        this.trackingIdsUtils = trackingIdsUtils;
        this.genericUtils = genericUtils;
        this.startOptions = startOptions;
        // Only the application context is kept, so holding this object does not keep a passed-in
        // Activity alive.
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext;
    }

    /**
     * Collects the offer wall request parameters into a map.
     * @return The parameters as a map.
     */
    @Override
    public final Map<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        // amazon_device_id is added only when running on an Amazon device.
        if (genericUtils.isRunningOnAmazonDevice()) {
            map.put("amazon_device_id", (String) idUtils.amazonDeviceId.getValue());
        }
        map.put("module", "Offer Wall");
        map.put("auto_requesting_enabled", Boolean.FALSE);
        map.put("app_id", startOptions.getAppId());
        map.put("uses_vc", startOptions.getUsesVc());
        map.put("app_name", Utils.getAppName(context));
        map.put("app_version", AppVersionUtils.getAppVersion(context));
        Context context = this.context;
        String packageName = context.getPackageName();
        map.put("bundle_id", packageName);
        map.put("country_code", Utils.getCountryIso(context));
        map.put("device_model", Build.MODEL);
        map.put("device_type", screenUtils.isLargeScreen() ? "tablet" : "phone");
        Locale locale = Utils.getLocale(context);
        if (locale != null) {
            String language = locale.getLanguage();
            Locale locale2 = Locale.US;
            // Lowercasing with Locale.US makes the result independent of the device locale; a
            // Turkish default locale, for example, would turn "I" into a dotless i.
            String lowerCase = language.toLowerCase(locale2);
            map.put("language_code", lowerCase);
        }
        map.put("os_name", "android");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("renderer_version", "3.43.0");
        map.put("sdk_version", "3.43.0");
        map.put("emulator", genericUtils.isEmulator());
        // user_id is sent only when OfferWall reports a non-null user id.
        String userId = OfferWall.getUserId();
        if (userId != null) {
            map.put("user_id", userId);
        }
        // When a lookup returns null its keys are omitted rather than sent empty.
        TimedLookup.Record advertisingInfo = idUtils.awaitAdvertisingInfo(5000L);
        if (advertisingInfo != null) {
            map.put("AAID", advertisingInfo.name);
            map.put("advertising_tracking_enabled", !advertisingInfo.enabled);
        }
        TimedLookup.ScopedId appSetInfo = idUtils.awaitAppSetInfo(5000L);
        if (appSetInfo != null) {
            map.put("app_set_id", appSetInfo.id);
            String scope = appSetInfo.scope;
            // app_set_id_scope is sent only when the scope is non-null and non-empty, which
            // TextUtils.isEmpty checks together.
            if (!TextUtils.isEmpty(scope)) {
                map.put("app_set_id_scope", scope);
            }
        }
        map.put("install_id", trackingIdsUtils.getInstallId());
        return map;
    }
}
