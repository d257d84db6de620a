package com.fyber.fairbid.http.responses;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Receives the outcome of one HTTP request: process turns the body into T, then onSuccess (2xx)
 * or onError (any other status, or no response at all) is called with it.
 */
public interface ResponseHandler<T> {

    /**
     * Reads the body, from the error stream when the status is not 2xx. Whatever it throws ends
     * the request as an error.
     */
    T process(int responseCode, String errorMessage, InputStream inputStream) throws Exception;

    void onSuccess(int responseCode, Map<String, ? extends List<String>> headers, T response) throws JSONException;

    /**
     * A request that got no response at all reports status -1, no headers and a null response.
     */
    void onError(int responseCode, Map<String, ? extends List<String>> headers, T response, String errorMessage);
}
