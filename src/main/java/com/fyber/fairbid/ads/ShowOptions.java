package com.fyber.fairbid.ads;

import java.util.Collections;
import java.util.Map;

/**
 * Options the app passes when it shows an ad.
 */
public class ShowOptions {
    private Map<String, String> customParameters = Collections.emptyMap();

    /**
     * @return the custom parameters sent with the impression and completion tracking, empty when
     * none were set
     */
    public Map<String, String> getCustomParameters() {
        return customParameters;
    }

    public ShowOptions setCustomParameters(Map<String, String> customParameters) {
        this.customParameters = customParameters;
        return this;
    }
}
