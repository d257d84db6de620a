/*
 * Fixed form of the parent signal, built with 5000 and the label "Background".
 */
package com.fyber.ads;

public final class BackgroundAdPriority extends ForegroundPauseSignal {
    public BackgroundAdPriority() {
        super(5000, "Background");
    }
}
