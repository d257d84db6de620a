/*
 * Provides the shared main-thread Handler and a factory that starts a new HandlerThread per call
 * and returns a Handler for its looper.
 */
package com.fyber.ads;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class Handlers {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler createBackgroundHandler() {
        HandlerThread handlerThread = new HandlerThread("adTransparencyHandlerThread");
        handlerThread.start();
        return new Handler(handlerThread.getLooper());
    }
}
