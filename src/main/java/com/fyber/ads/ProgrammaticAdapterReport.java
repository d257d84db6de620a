/*
 * Adds whether the adapter has started to the map of an adapter report. Every other value is
 * handed to AdapterReport unchanged.
 */
package com.fyber.ads;

import java.util.List;
import java.util.Map;

/**
 * An adapter report that also tells whether the adapter has started, as sent with crash reports.
 */
public final class ProgrammaticAdapterReport extends AdapterReport {
    public final boolean isStarted;

    public ProgrammaticAdapterReport(List<String> adFormats, List<String> programmaticAdFormats, boolean noErrors, boolean isActive, boolean isHidden, boolean isInstalled, String networkName, boolean isEnabled, boolean cleartextPermitted, String adapterVersion, boolean isStarted, List<String> metadataAdFormats, List<String> screenshotAdFormats, String detail, Double manualEcpm) {
        super(adFormats, programmaticAdFormats, noErrors, isActive, isHidden, isInstalled, networkName, isEnabled, cleartextPermitted, adapterVersion, metadataAdFormats, screenshotAdFormats, detail, manualEcpm);
        this.isStarted = isStarted;
    }

    @Override
    public Map<String, ?> toMap() {
        // toMap is declared with a wildcard value type, so a cast is needed before writing to it.
        // The started flag goes into the same map the superclass built, and that map is returned.
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) super.toMap();
        map.put("started", isStarted);
        return map;
    }
}
