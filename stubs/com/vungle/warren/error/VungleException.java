// Stand-in for Vungle's com.vungle.warren.error.VungleException, written from the SDK core's and the mediation layer's callers.
package com.vungle.warren.error;

public class VungleException extends Exception {
    private final int exceptionCode;

    public VungleException(int code) {
        super(messageFor(code));
        this.exceptionCode = code;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }

    /** Texts for the codes the stand-in raises itself; other codes only name their number. */
    private static String messageFor(int code) {
        switch (code) {
            case 7:
                return "No application context is available";
            case 8:
                return "An ad is already loading or playing for this placement";
            case 10:
                return "No ad is loaded for this placement, so none can be played";
            case 13:
                return "The placement id is empty";
            default:
                return "Vungle error " + code;
        }
    }
}
