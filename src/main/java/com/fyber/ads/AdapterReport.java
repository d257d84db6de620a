/*
 * Holds one network adapter's state, copied field by field from the constructor arguments, and
 * toMap turns it into the flat map that is sent. The keys are snake_case names in a fixed order,
 * so the report reads the same each time it is built.
 */
package com.fyber.ads;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One network adapter's state as reported with the MEDIATION_START event.
 */
public class AdapterReport implements CachedAdCallback {
    public final List<String> adFormats;
    public final List<String> programmaticAdFormats;
    public final boolean noErrors;
    public final boolean isActive;
    public final boolean isHidden;
    public final boolean isInstalled;
    public final String networkName;
    public final boolean isEnabled;
    public final boolean cleartextPermitted;
    public final String adapterVersion;
    public final List<String> metadataAdFormats;
    public final List<String> screenshotAdFormats;
    public final String detail;
    /**
     * Boxed, so it may be null when no eCPM was set by hand; toMap then still writes the key
     * "manual_ecpm" with a null value rather than leaving it out.
     */
    public final Double manualEcpm;

    /**
     * Each argument is stored as given, and the lists are kept by reference, so anything the
     * caller later changes in them shows up in toMap.
     */
    public AdapterReport(List<String> adFormats, List<String> programmaticAdFormats, boolean noErrors, boolean isActive, boolean isHidden, boolean isInstalled, String networkName, boolean isEnabled, boolean cleartextPermitted, String adapterVersion, List<String> metadataAdFormats, List<String> screenshotAdFormats, String detail, Double manualEcpm) {
        this.adFormats = adFormats;
        this.programmaticAdFormats = programmaticAdFormats;
        this.noErrors = noErrors;
        this.isActive = isActive;
        this.isHidden = isHidden;
        this.isInstalled = isInstalled;
        this.networkName = networkName;
        this.isEnabled = isEnabled;
        this.cleartextPermitted = cleartextPermitted;
        this.adapterVersion = adapterVersion;
        this.metadataAdFormats = metadataAdFormats;
        this.screenshotAdFormats = screenshotAdFormats;
        this.detail = detail;
        this.manualEcpm = manualEcpm;
    }

    @Override
    public Map<String, ?> toMap() {
        // A LinkedHashMap keeps the insertion order of the puts below: name and version first,
        // then the format lists, flags and detail. A plain HashMap would scramble that order.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("network_name", networkName);
        map.put("adapter_version", adapterVersion);
        map.put("ad_formats", adFormats);
        map.put("programmatic_ad_formats", programmaticAdFormats);
        map.put("no_errors", noErrors);
        // The boolean fields drop their "is" prefix in the key, so isActive becomes "active", and
        // likewise hidden, installed and enabled.
        map.put("active", isActive);
        map.put("hidden", isHidden);
        map.put("installed", isInstalled);
        map.put("enabled", isEnabled);
        map.put("cleartext_permitted", cleartextPermitted);
        map.put("metadata_ad_formats", metadataAdFormats);
        map.put("screenshot_ad_formats", screenshotAdFormats);
        map.put("detail", detail);
        map.put("manual_ecpm", manualEcpm);
        return map;
    }
}
