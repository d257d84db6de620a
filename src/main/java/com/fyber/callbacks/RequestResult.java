package com.fyber.callbacks;

/**
 * The result of a request, with the data it carried.
 */
public final class RequestResult {

    /**
     * The data a request brought back.
     */
    public static final class Payload {
    }
}
