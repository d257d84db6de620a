/*
 * Each time a result arrives, marks the source of the given ad settings as flagged; the request
 * argument is ignored.
 */
package com.fyber.ads;

public final class ImpressionFlagSetter implements AdResultListener {
    @Override
    public final void onResult(AdRequest2 request, AdSettings adSettings) {
        adSettings.source.flagged = true;
    }
}
