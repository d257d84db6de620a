package com.fyber.fairbid.adtransparency.interceptors;

import com.fyber.fairbid.internal.Constants;

/**
 * Gives the metadata of the ad shown for an instance.
 */
public interface MetadataProvider {
    void getMetadataForInstance(Constants.AdType adType, String instanceId, MetadataStore.MetadataCallback callback);
}
