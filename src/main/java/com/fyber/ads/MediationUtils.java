/*
 * Groups a shared unknown-error value, a helper that returns the default when
 * StringUtils.isNotEmpty rejects the value, an untyped cache map, and a CacheEntry holder that
 * pairs a Calendar timestamp with a request payload.
 */
package com.fyber.ads;

import com.fyber.callbacks.RequestResult;
import com.fyber.errors.AdError2;
import com.fyber.utils.StringUtils;

import java.util.Calendar;
import java.util.HashMap;

public final class MediationUtils {

    public final class CacheEntry {
        public Calendar timestamp;
        public RequestResult.Payload data;
    }

    public static final AdError2 unknownError = new AdError2(AdError2.ErrorType.ERROR_OTHER, "", "Unknown error");
    public final HashMap cache = new HashMap<>();

    public static String valueOrDefault(String value, String defaultValue) {
        return StringUtils.isNotEmpty(value) ? value : defaultValue;
    }

}
