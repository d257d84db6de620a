// Stand-in for Ogury's com.ogury.core.OguryError, written from the SDK core's callers.
package com.ogury.core;

public class OguryError extends Exception {
    /** The load failed, as for an ad unit with no id. */
    public static final int LOAD_FAILED = 2000;
    /** The load was refused: Ogury.start was not called, or not for this asset. */
    public static final int SDK_INIT_NOT_CALLED = 2004;
    /** The ad unit has no ad to give (no fill). */
    public static final int AD_NOT_AVAILABLE = 2008;
    /** Show was called with no ad loaded. */
    public static final int AD_NOT_LOADED = 2009;

    private final int errorCode;

    public OguryError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
