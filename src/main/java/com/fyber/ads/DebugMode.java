package com.fyber.ads;

/**
 * How the Test Suite was opened; value goes to the Test Suite screen as its "opening_method"
 * extra.
 */
public enum DebugMode {
    /**
     * From the button of the integration popup.
     */
    POPUP("popup"),
    /**
     * From the "showMediationDebugSuiteDelay" header of the configuration answer.
     */
    DEBUG_HEADERS("debug_headers"),
    /**
     * From the VERBOSE level of the "FairBidTestSuite" log tag, set with adb.
     */
    ADB_SETPROP("adb_setprop");

    public final String value;

    DebugMode(String value) {
        this.value = value;
    }
}
