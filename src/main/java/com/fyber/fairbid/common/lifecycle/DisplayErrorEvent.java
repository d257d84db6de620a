package com.fyber.fairbid.common.lifecycle;

/**
 * A failed display result sent by the SDK itself (not by the network), e.g. when no display
 * event arrived in time.
 */
public class DisplayErrorEvent extends DisplayResult {
    public DisplayErrorEvent(Error error) {
        super(error);
    }
}
