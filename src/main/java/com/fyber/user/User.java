package com.fyber.user;

import android.location.Location;

import com.fyber.fairbid.user.Gender;
import com.fyber.fairbid.user.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user data sent with offer wall requests, taken from what the app set on UserInfo. Data is
 * given out only while it differs from the data last marked as sent.
 */
public final class User {

    private static String lastJson;
    private static String sentJson;

    private User() {
    }

    /**
     * @return the user data as JSON, null when there is none or it was already sent
     */
    public static synchronized String getUserDataJson() {
        JSONObject json = new JSONObject();
        try {
            Integer age = UserInfo.getAgeFromBirthdate();
            if (age != null) {
                json.put("age", age);
            }
            if (UserInfo.getGender() != Gender.UNKNOWN) {
                json.put("gender", UserInfo.getGender().code);
            }
            Location location = UserInfo.getLocation();
            if (location != null) {
                json.put("lat", location.getLatitude());
                json.put("lon", location.getLongitude());
            }
        } catch (JSONException ignored) {
        }
        lastJson = json.length() > 0 ? json.toString() : null;
        return lastJson != null && !lastJson.equals(sentJson) ? lastJson : null;
    }

    /**
     * Marks the data last given out as sent.
     */
    public static synchronized void markUserDataSent() {
        sentJson = lastJson;
    }
}
