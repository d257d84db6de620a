package com.fyber.ads;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * How one network adapter stands: installed, active, hidden from the publisher, enabled, the
 * problems found with it and a free detail text. The eCPM set by hand for the network is looked
 * up only when asked for.
 */
public final class AdapterStatus {
    public final List<String> errors;
    public final boolean isActive;
    public final boolean isHidden;
    public final boolean isInstalled;
    public final boolean isEnabled;
    public final String detail;
    public final Function0<ManualEcpm> manualEcpmLookup;

    public AdapterStatus(List<String> errors, boolean isActive, boolean isHidden, boolean isInstalled, boolean isEnabled, String detail, Function0<ManualEcpm> manualEcpmLookup) {
        this.errors = errors;
        this.isActive = isActive;
        this.isHidden = isHidden;
        this.isInstalled = isInstalled;
        this.isEnabled = isEnabled;
        this.detail = detail;
        this.manualEcpmLookup = manualEcpmLookup;
    }

    public boolean isDisabled() {
        return !isEnabled;
    }

    /**
     * The eCPM set by hand for the network, null when there is none.
     */
    public static final class ManualEcpm {
        public final Double manualEcpm;

        public ManualEcpm(Double manualEcpm) {
            this.manualEcpm = manualEcpm;
        }
    }
}
