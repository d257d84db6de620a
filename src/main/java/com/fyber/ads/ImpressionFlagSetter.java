package com.fyber.ads;

public final class ImpressionFlagSetter implements AdResultListener {
    @Override
    public final void onResult(RequestContext request, AdSettings adSettings) {
        // Sets the flag on every result; request is never read.
        adSettings.config.flag = true;
    }
}
