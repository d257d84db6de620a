package com.fyber;

import android.os.Handler;

import com.fyber.ads.Handlers;

/**
 * The handler of the app's main thread: {@link Handlers#mainHandler}, under the name the offer wall
 * layer gives it.
 */
public final class MainThread {

    public static final Handler handler = Handlers.mainHandler;

    private MainThread() {
    }
}
