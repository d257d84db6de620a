package com.fyber.fairbid.ads;

import com.fyber.ads.AdvertisingIdPolicy;

/**
 * What the Offer Wall starts with: the app id, the security token that signs the virtual currency
 * server's answers, whether the app uses virtual currency, and whether the advertising id must not
 * be used.
 */
public final class OfferWallStartOptions implements AdvertisingIdPolicy {

    private final String appId;
    private final String securityToken;
    private final boolean usesVc;
    private final boolean advertisingIdDisabled;

    public OfferWallStartOptions(String appId, String securityToken, boolean usesVc, boolean advertisingIdDisabled) {
        this.appId = appId;
        this.securityToken = securityToken;
        this.usesVc = usesVc;
        this.advertisingIdDisabled = advertisingIdDisabled;
    }

    public String getAppId() {
        return appId;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public boolean getUsesVc() {
        return usesVc;
    }

    @Override
    public boolean isAdvertisingIdDisabled() {
        return advertisingIdDisabled;
    }
}
