package com.fyber;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler of the app's main thread.
 */
public final class MainThread {

    public static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThread() {
    }
}
