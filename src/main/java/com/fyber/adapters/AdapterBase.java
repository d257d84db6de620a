package com.fyber.adapters;

import com.fyber.ads.AdRequestConfig;
import com.fyber.ads.SdkCredentials;
import com.fyber.fairbid.mediation.abstr.CachedAd;

/**
 * A network of the offer wall layer, known by its name: it starts, gives its settings, shapes the
 * requests made for it, names the credentials it runs with, and is released.
 */
public abstract class AdapterBase {
    public final String networkName;

    public AdapterBase(String networkName) {
        this.networkName = networkName;
    }

    public abstract void onInit();

    public abstract CachedAd createSettings();

    /**
     * @return the config to send the request with, filled in for this network
     */
    public abstract AdRequestConfig configureRequest(AdRequestConfig config);

    public abstract SdkCredentials getSdkConfig();

    public abstract void onRelease();
}
