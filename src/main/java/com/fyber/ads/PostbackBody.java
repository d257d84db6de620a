package com.fyber.ads;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The JSON body of a completion postback: the custom parameters of the show, the timestamp and
 * the hash that signs them.
 */
public final class PostbackBody {
    /**
     * The day of the postback, in UTC, as it goes into the signed hash.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    static {
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public final JSONObject json = new JSONObject();
}
