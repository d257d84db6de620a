/*
 * Pulls GAM ad metadata out of ad objects by reflection and pairs it with requests for that
 * metadata, whichever arrives first. storeMetadataForInstance and getMetadataForInstanceInternal
 * share two static maps keyed by ad type and instance id. A store answers a waiting callback
 * directly or else caches the value, and a get answers from the cache or parks its callback until
 * a store arrives. The extract helpers walk fixed field names and return null on failure, logging
 * only once the SDK has started.
 */
package com.fyber.ads;

import android.app.Activity;
import android.util.Log;

import com.fyber.fairbid.adtransparency.common.MissingMetadataException;
import com.fyber.fairbid.adtransparency.interceptors.AbstractInterceptor;
import com.fyber.fairbid.adtransparency.interceptors.MetadataReport;
import com.fyber.fairbid.adtransparency.interceptors.MetadataStore;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.mediation.Network;
import com.google.android.gms.ads.AdActivity;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

/**
 * The metadata interceptor for GAM.
 * Keeps extracted metadata per ad type and instance id until it is requested, and holds the
 * callbacks of requests that arrived before their metadata.
 */
public final class GamInterceptor extends AbstractInterceptor {
    public static final kotlin.reflect.KProperty[] propertyRefs = {
        kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(GamInterceptor.class, "deviceUtils",
                "getDeviceUtils$fairbid_sdk_release()Lcom/fyber/fairbid/internal/utils/DeviceUtils;", 0))
    };

    public static final GamInterceptor INSTANCE = new GamInterceptor();

    public static final String networkName = Network.GAM.getCanonicalName();
    public static final boolean wasInjected = true;

    /**
     * Holds metadata that arrived while no request was waiting; a get removes the entry once it
     * has used it.
     */
    public static final LinkedHashMap<kotlin.Pair<Constants.AdType, String>, String> metadataCache = new LinkedHashMap<kotlin.Pair<Constants.AdType, String>, String>();
    /**
     * Holds callbacks whose get found no cached metadata. Only one callback is kept per key, so a
     * later get replaces an earlier one.
     */
    public static final LinkedHashMap<kotlin.Pair<Constants.AdType, String>, MetadataStore.MetadataCallback> pendingCallbacks = new LinkedHashMap<kotlin.Pair<Constants.AdType, String>, MetadataStore.MetadataCallback>();
    /**
     * Wraps the provider class below, which reads the device utilities from the service locator.
     */
    public static final LazyValue deviceUtilsLazy = new LazyValue(GamInterceptorDeviceUtilsProvider.instance);

    @Override
    public String getNetwork() {
        return networkName;
    }

    @Override
    public boolean getWasInjected() {
        return wasInjected;
    }

    /**
     * Tries the field z, then x, and returns the first read that succeeds, even when that read is
     * null. A failed read or a non-String value is logged and the next name is tried; if both
     * fail, null is returned.
     */
    public final String extractAdType(Object adObj) {
        // candidate properties holding the ad type, tried in order
        for (String other : kotlin.collections.CollectionsKt.listOf(new String[]{"z", "x"})) {
            try {
                return (String) Reflection.getReflectedField(other, adObj);
            } catch (Exception exception) {
                String message2 = "GAMInterceptor - Failed to extract ad type from property " + other + " in the webview";
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message2, "msg");
                if (SdkState.started) {
                    Log.e("Snoopy", message2, exception);
                }
            }
        }
        return null;
    }

    /**
     * Only an AdActivity is searched, and any other activity gives null. The chain reads zza from
     * the activity, then the zza field declared on the overlay's superclass, then c from that
     * field's value.
     */
    public final Object extractAdFromActivity(Activity activity) {
        Object obj3 = null;
        if (!(activity instanceof AdActivity)) {
            return obj3;
        } else {
            Object obj = null;
            try {
                Object adOverlay = Reflection.getReflectedField("zza", activity);
                Field field = Reflection.findField(adOverlay != null ? adOverlay.getClass().getSuperclass() : null, "zza");
                obj = Reflection.getReflectedField("c", field != null ? field.get(adOverlay) : null);
            } catch (Throwable e) {
                String message2 = "GAMInterceptor - Impossible to extract data from ad";
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message2, "msg");
                if (!SdkState.started) {
                    return obj;
                }
                Log.e("Snoopy", message2, e);
            }
            return obj;
        }

    }

    /**
     * Reads field d of the ad, then field a of that object. Any throwable yields null, and it is
     * logged only once the SDK has started.
     */
    public final Object extractAdData(Object ad) {
        Object result = null;
        try {
            Object obj = Reflection.getReflectedField("d", ad);
            result = Reflection.getReflectedField("a", obj);
        } catch (Throwable exception) {
            String message = "GAMInterceptor - Impossible to extract data from ad";
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "msg");
            if (!SdkState.started) {
                return result;
            }
            Log.e("Snoopy", message, exception);
        }
        return result;
    }


    @Override
    public void storeMetadataForInstance(Constants.AdType adType, String instanceId, String metadata) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adType, "adType");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(instanceId, "instanceId");
        // Metadata is dropped unless the ad transparency config enables it for GAM and this ad
        // type.
        if (!AdTransparencyConfigHolder.adTransparencyConfig.getMetadata().forNetworkAndFormat(Network.GAM, adType)) {
            return;
        }
        kotlin.Pair pair = kotlin.TuplesKt.to(adType, instanceId);
        MetadataStore.MetadataCallback metadataCallback = pendingCallbacks.get(pair);
        if (metadataCallback != null) {
            // Null or empty metadata counts as missing, so the waiting request fails instead of
            // succeeding with no data.
            if (metadata == null || metadata.length() == 0) {
                metadataCallback.onError(MissingMetadataException.Companion.getAdNotInterceptedException());
            } else {
                metadataCallback.onSuccess(new MetadataReport(null, metadata));
            }
            // Once the waiting callback has been answered and removed, the metadata is not cached
            // as well. For example, a get for a pair parks its callback, then a store for that
            // pair answers it and returns with metadataCache untouched.
            if (pendingCallbacks.remove(pair) != null) {
                return;
            }
        }
        // With no callback waiting, non-empty metadata is cached for a later get, and empty
        // metadata is discarded.
        if (!(metadata == null || metadata.length() == 0)) {
            metadataCache.put(pair, metadata);
        }
    }


    @Override
    public void getMetadataForInstanceInternal(Constants.AdType adType, String instanceId, MetadataStore.MetadataCallback callback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adType, "adType");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(instanceId, "instanceId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "callback");
        kotlin.Pair pair = kotlin.TuplesKt.to(adType, instanceId);
        String json = metadataCache.get(pair);
        // A missing or empty cache entry parks the callback, replacing any earlier one for the
        // same pair.
        if (json == null || json.length() == 0) {
            String message = "There was no metadata for " + pair + " at this time. Waiting for a callback";
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "s");
            if (SdkState.started) {
                Log.i("Snoopy", message);
            }
            pendingCallbacks.put(pair, callback);
        } else {
            // A cached hit is delivered at once and then removed, so a second get for the same
            // pair waits for new metadata.
            callback.onSuccess(new MetadataReport(null, json));
            // Any callback parked earlier for this pair is dropped without being answered.
            pendingCallbacks.remove(pair);
            metadataCache.remove(pair);
        }
    }


    /**
     * Provider function for deviceUtilsLazy; each invoke reads the shared device utilities from
     * the service locator and casts them to PlayServicesCheck.
     */
    public static final class GamInterceptorDeviceUtilsProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final GamInterceptorDeviceUtilsProvider instance = new GamInterceptorDeviceUtilsProvider();

        @Override
        public final Object invoke() {
            return (PlayServicesCheck) ServiceLocator.services.deviceUtils.getValue();
        }

        public GamInterceptorDeviceUtilsProvider() {
            // The value 0 is the arity of this no-argument function.
            super(0);
        }
    }
}
