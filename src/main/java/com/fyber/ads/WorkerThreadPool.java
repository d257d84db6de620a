package com.fyber.ads;

import android.os.Handler;

/**
 * The queue of the ad-transparency work, run on the thread of its handler.
 */
public final class WorkerThreadPool {
    public final Handler handler;

    public WorkerThreadPool(Handler handler) {
        this.handler = handler;
    }
}
