package com.fyber.fairbid.adtransparency.interceptors;

import com.fyber.fairbid.adtransparency.common.MissingMetadataException;
import com.fyber.fairbid.internal.Constants;

/**
 * Keeps the metadata read from the ads of a network until it is asked for.
 */
public interface MetadataStore {
    /**
     * Keeps the metadata of an instance; null or empty metadata is not kept.
     */
    void storeMetadataForInstance(Constants.AdType adType, String instanceId, String metadata);

    /**
     * Hears the outcome of a metadata request: exactly one of the two is called.
     */
    interface MetadataCallback {
        void onSuccess(MetadataReport adMetadata);

        void onError(MissingMetadataException error);
    }
}
