package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.internal.TrackingIDsUtils;
import com.fyber.fairbid.internal.Utils;
import com.fyber.fairbid.sdk.session.UserSessionManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One analytics event: a header (id, time, weight, session ids) plus the parameter groups the
 * reporters fill in, and a free map of details. getData() flattens them all into the single map
 * that is sent.
 */
public final class AnalyticsEvent {
    public final SessionEvent base;
    public FrameworkInfo frameworkInfo;
    public ParamsProvider2 adInstance;
    public ParamsProvider2 params;
    public ResponseHeaders responseHeaders;
    public List<?> adapterReports;
    public Map<String, ?> eventData;
    public ParamsProvider2 privacy;
    public Map<String, ?> extras;
    public ParamsProvider2 customParameters;

    /**
     * The details the reporters put one by one; the other names are the same map.
     */
    public final Map<String, Object> extraData = new LinkedHashMap<>();
    public final Map<String, Object> customData = extraData;
    public final Map<String, Object> customParams = extraData;

    public AnalyticsEvent(SessionEvent base, FrameworkInfo frameworkInfo, ParamsProvider2 adInstance, ParamsProvider2 params,
                          ResponseHeaders responseHeaders, List<?> adapterReports, Map<String, ?> eventData,
                          ParamsProvider2 privacy, Map<String, ?> extras, ParamsProvider2 customParameters) {
        this.base = base;
        this.frameworkInfo = frameworkInfo;
        this.adInstance = adInstance;
        this.params = params;
        this.responseHeaders = responseHeaders;
        this.adapterReports = adapterReports;
        this.eventData = eventData;
        this.privacy = privacy;
        this.extras = extras;
        this.customParameters = customParameters;
    }

    public final void put(String key, Object value) {
        extraData.put(key, value);
    }

    /**
     * A copy in the way of a Kotlin copy(): each set bit of mask keeps this event's field, each
     * clear one takes the argument, for the ad instance (bit 4), params (8) and response headers
     * (16). The details map is copied too.
     */
    public static AnalyticsEvent copyWith$default(AnalyticsEvent event, ParamsProvider2 adInstance, ParamsProvider2 params, ResponseHeaders responseHeaders, int mask) {
        AnalyticsEvent copy = new AnalyticsEvent(event.base, event.frameworkInfo,
                (mask & 4) != 0 ? event.adInstance : adInstance,
                (mask & 8) != 0 ? event.params : params,
                (mask & 16) != 0 ? event.responseHeaders : responseHeaders,
                event.adapterReports, event.eventData, event.privacy, event.extras, event.customParameters);
        copy.extraData.putAll(event.extraData);
        return copy;
    }

    /**
     * Everything the event holds in one map: the header first, then each group that is set, with
     * the adapter reports as the list "networks", the publisher's custom parameters apart under
     * "custom_parameters", and the details last.
     */
    public final Map<String, ?> getData() {
        Map<String, Object> data = new LinkedHashMap<>(base.toMap());
        ParamsProvider2[] groups = {frameworkInfo, adInstance, params, responseHeaders, privacy};
        for (ParamsProvider2 group : groups) {
            if (group != null) {
                data.putAll(group.toMap());
            }
        }
        if (adapterReports != null) {
            List<Object> networks = new ArrayList<>();
            for (Object report : adapterReports) {
                networks.add(report instanceof ParamsProvider2 ? ((ParamsProvider2) report).toMap() : report);
            }
            data.put("networks", networks);
        }
        if (eventData != null) {
            data.putAll(eventData);
        }
        if (extras != null) {
            data.putAll(extras);
        }
        if (customParameters != null) {
            data.put("custom_parameters", customParameters.toMap());
        }
        data.putAll(extraData);
        return data;
    }

    /**
     * Makes events stamped with the current time, this SDK session and the current user session.
     */
    public static final class EventFactory {
        public final Context context;
        public final CacheTimingInfo dataHolder;
        public final TrackingIDsUtils trackingIDsUtils;
        public final UserSessionManager userSessionManager;

        public EventFactory(Context context, CacheTimingInfo dataHolder, TrackingIDsUtils trackingIDsUtils, UserSessionManager userSessionManager) {
            this.context = context.getApplicationContext();
            this.dataHolder = dataHolder;
            this.trackingIDsUtils = trackingIDsUtils;
            this.userSessionManager = userSessionManager;
        }

        public final AnalyticsEvent create(AnalyticsEventType type) {
            FairBidEventBase base = new FairBidEventBase(type.code, Utils.ClockHelper.getCurrentTimeMillis(), type.weight, dataHolder,
                    trackingIDsUtils.sdkSessionId, ConnectionUtils.connectionType(context), userSessionManager.getCurrentSession().getId());
            return new AnalyticsEvent(base, null, null, null, null, null, null, null, null, null);
        }

        public final AnalyticsEvent createEvent(AnalyticsEventType type) {
            return create(type);
        }
    }
}
