/*
 * Dispatches ad request results to a RequestCallback on a chosen thread, and leaves subclasses to
 * define how a response or an error is handled. Callers set the callback, then call
 * postToCallback; the result reaches onResult on the dispatcher's own handler if one is set,
 * otherwise on the main thread.
 */
package com.fyber.ads;

import android.os.Handler;
import android.os.Looper;

import com.fyber.MainThread;
import com.fyber.callbacks.RequestCallback;
import com.fyber.callbacks.RequestResult;

public abstract class AdCallbackDispatcher<U, V> {

    public abstract void onResponse(U response);

    public abstract void onError(V error);

    public final Class<? extends RequestCallback>[] adapterClasses;

    public Handler handler;

    public RequestCallback callback;

    public AdCallbackDispatcher(Class<? extends RequestCallback>... adapterClasses) {
        this.adapterClasses = adapterClasses;
    }

    public final AdCallbackDispatcher<U, V> setCallback(RequestCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * If handler is set, the task always goes there. Otherwise it runs inline when already on the
     * main looper, and is posted to MainThread.handler from any other thread. The callback is read
     * only when the task executes.
     */
    public final void postToCallback(final RequestResult result) {
        final RunnableTask task = new RunnableTask() {
            @Override
            public final void execute() {
                callback.onResult(result);
            }
        };
        if (handler != null) {
            handler.post(task);
        } else if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            MainThread.handler.post(task);
        }
    }
}
