package com.fyber.fairbid.adtransparency.interceptors;

import android.util.Log;

import com.fyber.ads.SnoopyLogger;
import com.fyber.fairbid.adtransparency.common.MissingMetadataException;
import com.fyber.fairbid.internal.Constants;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;
import kotlin.TuplesKt;

/**
 * Reads the metadata of a network's ads and hands it to whoever asks for it. The metadata of an
 * instance is kept from the moment it is read until it is asked for; an instance with none kept
 * has an ad that was not intercepted.
 */
public abstract class AbstractInterceptor implements MetadataProvider, MetadataStore {
    private final ConcurrentHashMap<Pair<Constants.AdType, String>, String> metadataCache = new ConcurrentHashMap<>();

    /**
     * @return the canonical name of the network
     */
    public abstract String getNetwork();

    /**
     * @return whether this interceptor is hooked into the network's SDK, so that it sees its ads
     */
    public abstract boolean getWasInjected();

    @Override
    public void storeMetadataForInstance(Constants.AdType adType, String instanceId, String metadata) {
        if (metadata != null && metadata.length() != 0) {
            metadataCache.put(TuplesKt.to(adType, instanceId), metadata);
        }
    }

    /**
     * Hands the kept metadata of the instance to the callback, once: a second request gets none.
     */
    public void getMetadataForInstanceInternal(Constants.AdType adType, String instanceId, MetadataStore.MetadataCallback callback) {
        String metadata = metadataCache.remove(TuplesKt.to(adType, instanceId));
        if (metadata == null) {
            if (SnoopyLogger.enabled) {
                Log.d("Snoopy", getNetwork() + " - no metadata for " + adType + " " + instanceId
                        + (getWasInjected() ? "" : ": the interceptor is not hooked into the SDK"));
            }
            callback.onError(MissingMetadataException.Companion.getAdNotInterceptedException());
        } else {
            callback.onSuccess(new MetadataReport(null, metadata));
        }
    }

    @Override
    public void getMetadataForInstance(Constants.AdType adType, String instanceId, MetadataStore.MetadataCallback callback) {
        getMetadataForInstanceInternal(adType, instanceId, callback);
    }
}
