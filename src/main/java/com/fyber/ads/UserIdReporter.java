/*
 * Posts the device id and the publisher-supplied user id as a JSON body to the given URL, and does
 * nothing when the URL is empty.
 */
package com.fyber.ads;

import android.text.TextUtils;

import com.fyber.fairbid.http.connection.HttpClient;
import com.fyber.fairbid.http.requests.JsonPostBodyProvider;
import com.fyber.fairbid.user.UserInfo;

import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserIdReporter {
    public static void sendUserIds(String url, ScheduledExecutorService executor, IdUtils idUtils) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A missing record leaves deviceId null, so the device_id field is omitted.
        TimedLookup.Record deviceIdRec = idUtils.getDeviceIdRecord(500L);
        String deviceId = null;
        if (deviceIdRec != null) {
            deviceId = deviceIdRec.name;
        }
        String userId = UserInfo.getUserId();

        HttpClient.HttpConnectionBuilder builder = HttpClient.createHttpConnectionBuilder(url);
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(deviceId)) {
                jsonObject.put("device_id", deviceId);
            }

            // The user id is sent only if it differs from the device id; e.g. when both equal abc,
            // the body holds device_id alone.
            if (userId != null && !userId.equals(deviceId)) {
                jsonObject.put("publisher_supplied_user_id", userId);
            }
        } catch (JSONException ignored) {
        }

        // The request is sent even when both fields were skipped, in which case the body is an
        // empty JSON object.
        builder.withPostBodyProvider(new JsonPostBodyProvider(jsonObject))
                .build()
                .trigger(executor);
    }
}
