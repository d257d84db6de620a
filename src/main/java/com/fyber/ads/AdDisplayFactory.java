/*
 * Returns a new AdDisplay built from a default builder, with nothing configured on it.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.lifecycle.AdDisplay;

public final class AdDisplayFactory {

    public static AdDisplay newAdDisplay(String adNetwork) {
        AdDisplay display = AdDisplay.newBuilder().build();
        return display;
    }
}
