package com.fyber.ads;

import com.fyber.fairbid.internal.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Handles the response to one sent analytics event: any 2xx counts as delivered, anything else
 * as failed, and the listeners (usually the task that retries the send) hear which.
 */
public final class EventHandler extends ListenableResponseHandler<String> {
    public final int eventId;

    public EventHandler(int eventId) {
        this.eventId = eventId;
    }

    @Override
    public String process(int statusCode, String errorMessage, InputStream inputStream) throws IOException {
        return StreamUtils.readString(inputStream);
    }

    @Override
    public boolean onSuccessResponse(int statusCode, String response) {
        Logger.debug("EventHandler - event " + eventId + " sent - status code: " + statusCode);
        return true;
    }

    @Override
    public void onErrorResponse(int statusCode, String response, String message) {
        Logger.debug("EventHandler - event " + eventId + " failed - status code: " + statusCode + " - " + message);
    }
}
