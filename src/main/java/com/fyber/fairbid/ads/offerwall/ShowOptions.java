package com.fyber.fairbid.ads.offerwall;

import java.util.Map;

/**
 * How the Offer Wall is shown: whether it closes when an offer leaves it for another app, and the
 * custom parameters sent with its request.
 */
public final class ShowOptions {

    private final boolean closeOnRedirect;
    private final Map<String, String> customParams;

    public ShowOptions() {
        this(false, null);
    }

    public ShowOptions(boolean closeOnRedirect, Map<String, String> customParams) {
        this.closeOnRedirect = closeOnRedirect;
        this.customParams = customParams;
    }

    public boolean getCloseOnRedirect$fairbid_sdk_release() {
        return closeOnRedirect;
    }

    public Map<String, String> getCustomParams$fairbid_sdk_release() {
        return customParams;
    }
}
