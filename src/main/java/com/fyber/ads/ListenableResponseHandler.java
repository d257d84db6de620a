/*
 * Turns HTTP response callbacks into success or failure notifications for registered listeners.
 * Subclasses interpret the body through onSuccessResponse, whose boolean decides which
 * notification the listeners get. Error replies go to onErrorResponse, after which the listeners
 * hear of a failure.
 */
package com.fyber.ads;

import com.fyber.fairbid.http.responses.ResponseHandler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

public abstract class ListenableResponseHandler<T> implements ResponseHandler<T> {
    /**
     * Because this is a set, a listener added twice is notified once, and the notification order
     * is unspecified.
     */
    public final HashSet<Listener> listeners = new HashSet<>();

    public interface Listener {
        void onRequestSucceeded();

        void onRequestFailed();
    }

    public abstract void onErrorResponse(int statusCode, T response, String message);

    public abstract boolean onSuccessResponse(int statusCode, T response) throws JSONException;

    public final void addListener(RetryingTask callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.listeners.add(callback);
    }

    @Override // com.fyber.fairbid.http.responses.ResponseHandler
    public final void onSuccess(int statusCode, Map<String, ? extends List<String>> map, T t) throws JSONException {
        Intrinsics.checkNotNullParameter(map, "headers");
        // A success reply can still count as failed when the subclass returns false; if the
        // subclass throws JSONException, no listener is notified at all.
        if (onSuccessResponse(statusCode, t)) {
            Iterator<Listener> it = this.listeners.iterator();
            while (it.hasNext()) {
                it.next().onRequestSucceeded();
            }
            return;
        }
        Iterator<Listener> it2 = this.listeners.iterator();
        while (it2.hasNext()) {
            it2.next().onRequestFailed();
        }
    }

    @Override // com.fyber.fairbid.http.responses.ResponseHandler
    public final void onError(int statusCode, Map<String, ? extends List<String>> headers, T t, String str) {
        // Headers are checked for null but are not passed on to subclasses.
        Intrinsics.checkNotNullParameter(headers, "headers");
        onErrorResponse(statusCode, t, str);
        Iterator<Listener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onRequestFailed();
        }
    }
}
