package com.fyber.ads;

public final class GdprFlagParams extends MapBackedPrivacyData {
    /**
     * Passes isApplicable, boxed, to the parent with the key "gdpr_flag".
     */
    public GdprFlagParams(boolean isApplicable) {
        super(kotlin.a.aj.a(kotlin.u.a("gdpr_flag", Boolean.valueOf(isApplicable))));
    }
}
