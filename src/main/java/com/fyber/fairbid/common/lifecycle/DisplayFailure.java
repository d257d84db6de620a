package com.fyber.fairbid.common.lifecycle;

/**
 * A failed display result for a show that could not start.
 */
public class DisplayFailure extends DisplayResult {
    public DisplayFailure(Error error) {
        super(error);
    }
}
