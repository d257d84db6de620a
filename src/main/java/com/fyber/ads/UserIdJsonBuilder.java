/*
 * Holds a JSON object whose user_id entry is filled at construction from UserInfo, plus a shared
 * date format with pattern yyyy-MM-dd HH:mm:ss in UTC.
 */
package com.fyber.ads;

import com.fyber.fairbid.user.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserIdJsonBuilder {
    public static final SimpleDateFormat DATE_FORMAT;

    static {
        // Locale.US keeps the digits and separators the same on every device locale, and the UTC
        // zone set below makes formatted times independent of the device's time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        DATE_FORMAT = simpleDateFormat;
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public final JSONObject userJson = new JSONObject();

    public UserIdJsonBuilder() {
        try {
            String userId = UserInfo.getUserId();
            // A missing id is stored as JSONObject.NULL, so the key is present with a JSON null
            // value rather than left out.
            if (userId != null) {
                this.userJson.put("user_id", userId);
            } else {
                this.userJson.put("user_id", JSONObject.NULL);
            }
        } catch (JSONException ignored) {
        }
    }
}
