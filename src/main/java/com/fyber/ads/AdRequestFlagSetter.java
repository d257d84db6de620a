/*
 * Marks the settings' source as flagged on every result it receives, whatever the result holds.
 */
package com.fyber.ads;

public final class AdRequestFlagSetter implements AdResultListener {
    @Override
    public final void onResult(AdRequest2 result, AdSettings adSettings) {
        adSettings.source.flagged = true;
    }
}
