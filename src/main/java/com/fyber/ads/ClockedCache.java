/*
 * Holds an injected clock and an insertion-ordered timestamp map; the map starts empty and each
 * instance creates its own.
 */
package com.fyber.ads;

import com.fyber.fairbid.internal.Utils;

import java.util.LinkedHashMap;

public final class ClockedCache {

    public final LinkedHashMap timestamps;
    public final Utils.ClockHelper clock;

    public ClockedCache(Utils.ClockHelper clockHelper) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clockHelper, "clockHelper");
        this.clock = clockHelper;
        this.timestamps = new LinkedHashMap<>();
    }

}
