package com.fyber.callbacks;

/**
 * Told the result of a request.
 */
public interface RequestCallback {

    void onResult(RequestResult result);
}
