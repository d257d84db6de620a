package com.fyber.fairbid.sdk.testsuite.bus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Test Suite's message bus. Producers post messages on {@link #eventBusMainThread}; each
 * message is handed, on the main thread, to every callback registered for its code
 * ({@link Message#what}).
 */
public final class EventBus {

    private static final Map<Integer, CopyOnWriteArrayList<Handler.Callback>> receivers = new ConcurrentHashMap<>();

    /**
     * Main-thread handler that delivers every message to the callbacks registered for its code.
     * Messages with no receivers are dropped.
     */
    public static final Handler eventBusMainThread = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            List<Handler.Callback> callbacks = receivers.get(msg.what);
            if (callbacks != null) {
                // The list is copy-on-write, so a callback may unregister itself while this runs.
                for (Handler.Callback callback : callbacks) {
                    callback.handleMessage(msg);
                }
            }
        }
    };

    private EventBus() {
    }

    /**
     * Registering the same callback twice for a code delivers each message to it once.
     */
    public static void registerReceiver(int code, Handler.Callback callback) {
        CopyOnWriteArrayList<Handler.Callback> callbacks = receivers.get(code);
        if (callbacks == null) {
            receivers.putIfAbsent(code, new CopyOnWriteArrayList<>());
            callbacks = receivers.get(code);
        }
        callbacks.addIfAbsent(callback);
    }

    public static void unregisterReceiver(int code, Handler.Callback callback) {
        List<Handler.Callback> callbacks = receivers.get(code);
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    /**
     * @return whether any callback is registered for the code; producers check this before
     * building a payload
     */
    public static boolean hasReceivers(int code) {
        List<Handler.Callback> callbacks = receivers.get(code);
        return callbacks != null && !callbacks.isEmpty();
    }
}
