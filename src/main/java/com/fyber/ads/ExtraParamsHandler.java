package com.fyber.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts the custom parameters kept in the registry into the source's extra parameters, so a
 * request's own custom parameters of the same name win over them.
 */
public final class ExtraParamsHandler implements AdResultListener {

    @Override
    public final void onResult(AdRequest2 adRequest, AdSettings adSettings) {
        Map<String, String> params = new RegistryParamsProvider().getParams();
        RequestParameters source = adSettings.source;
        if (!params.isEmpty()) {
            if (source.extraParameters == null) {
                source.extraParameters = new HashMap<>();
            }
            source.extraParameters.putAll(params);
        }
    }
}
